// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSInstrumented): a small replacement written
// from the app's calls. Monitoring is not rebuilt: this is a marker only.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class the monitoring agent instrumented.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
