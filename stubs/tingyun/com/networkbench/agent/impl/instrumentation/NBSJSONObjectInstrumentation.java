// Stands in for the Tingyun agent (com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation): a small replacement written
// from the app's calls. The calls hand on to org.json.JSONObject.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject parsing and printing, as the monitoring agent wraps them.
 */
public final class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
