// Stands in for the Tingyun agent (com.networkbench.agent.impl.background.NBSApplicationStateMonitor): a small replacement written
// from the app's calls. Monitoring is not rebuilt: the calls do nothing.
package com.networkbench.agent.impl.background;

/**
 * Foreground/background tracking of the monitoring agent (no-ops).
 */
public final class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
