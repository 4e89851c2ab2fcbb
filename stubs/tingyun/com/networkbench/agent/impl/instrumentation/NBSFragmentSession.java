// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSFragmentSession): a small replacement written
// from the app's calls. Monitoring is not rebuilt: the calls do nothing.
package com.networkbench.agent.impl.instrumentation;

/**
 * Fragment visibility tracking of the monitoring agent (no-ops).
 */
public final class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private NBSFragmentSession() {
    }

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name) {
    }

    public void fragmentSessionStopped(String name, boolean visible) {
    }
}
