// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSTraceEngine): a small replacement written
// from the app's calls. Monitoring is not rebuilt: the calls do nothing.
package com.networkbench.agent.impl.instrumentation;

/**
 * Method tracing of the monitoring agent (no-ops).
 */
public final class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }

    public static void exitMethod() {
    }
}
