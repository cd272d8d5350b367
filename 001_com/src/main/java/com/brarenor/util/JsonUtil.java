/*
 * Reads one top-level field of a JSON string as text; unparseable input is printed and yields an
 * empty string, as does a missing key.
 */
package com.brarenor.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static String getParam(String json, String param) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo != null) {
            return jo.optString(param);
        }
        return "";
    }

}
