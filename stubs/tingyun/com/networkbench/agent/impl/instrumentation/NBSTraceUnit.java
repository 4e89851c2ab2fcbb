// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSTraceUnit): a small replacement written
// from the app's calls. Monitoring is not rebuilt.
package com.networkbench.agent.impl.instrumentation;

/**
 * One traced method call of the monitoring agent; the app only holds a field of this type.
 */
public class NBSTraceUnit {
}
