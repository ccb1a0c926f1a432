// Stand-in for the SDK core's JsonUtil (the core cannot be had here).
package com.ak.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
