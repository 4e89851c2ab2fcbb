// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation): a small replacement written
// from the app's calls. Monitoring is not rebuilt: the calls do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * User action timing of the monitoring agent (no-ops).
 */
public final class NBSActionInstrumentation {

    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }
}
