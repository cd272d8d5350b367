/*
 * Builds a result JSON object; putString prints and swallows any JSONException, so callers never
 * see a failed put.
 */
package com.brarenor.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultJson {

    private JSONObject mJsonObj;

    public ResultJson() {
        super();
        mJsonObj = new JSONObject();

    }

    public JSONObject getJson() {
        return mJsonObj;
    }

    public void putString(String name, String value) {
        try {
            mJsonObj.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
