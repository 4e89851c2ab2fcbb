// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation): a small replacement written
// from the app's calls. The calls hand on to Gson.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson serialisation, as the monitoring agent wraps it.
 */
public final class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }
}
