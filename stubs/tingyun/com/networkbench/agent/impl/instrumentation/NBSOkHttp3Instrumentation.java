// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation): a small replacement written
// from the app's calls. The call hands on to OkHttpClient.Builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

/**
 * OkHttp client creation, as the monitoring agent wraps it.
 */
public final class NBSOkHttp3Instrumentation {

    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
