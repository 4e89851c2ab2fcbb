// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation): a small replacement written
// from the app's calls. Monitoring is not rebuilt: the calls do nothing.
package com.networkbench.agent.impl.instrumentation;

/**
 * Activity lifecycle timing of the monitoring agent (no-ops).
 */
public final class NBSAppInstrumentation {

    private NBSAppInstrumentation() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
