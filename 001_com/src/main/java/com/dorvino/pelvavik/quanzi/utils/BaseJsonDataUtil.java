package com.dorvino.pelvavik.quanzi.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The body of a {header, body} answer as JSON text (null if the answer has none). */
public class BaseJsonDataUtil {
    public static String getJsonData(String response) {
        try {
            JsonElement root = JsonParser.parseString(response);
            if (!root.isJsonObject()) return null;
            JsonElement body = ((JsonObject) root).get("body");
            return body == null || body.isJsonNull() ? null : body.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
