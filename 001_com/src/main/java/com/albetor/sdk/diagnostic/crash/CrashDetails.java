/*
 * Holds one crash as a summary line, stack text and an optional extra note, and converts it to and
 * from JSON. It can be built from a Throwable, from raw crash text, or from a JSON object written
 * by toJson.
 */
package com.albetor.sdk.diagnostic.crash;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashDetails {
    private String extra = "";
    private String stack = "";
    private String summary = "";

    private CrashDetails(String str, String str2) {
        this.summary = str;
        this.stack = str2;
    }

    public CrashDetails(Throwable th) {
        String str;
        String name = th.getClass().getName();
        if (th.getMessage() != null) {
            // The summary is the class name plus ": " and the message when there is one, for
            // example "java.lang.IllegalStateException: closed".
            str = name + ": " + th.getMessage();
        } else {
            str = name;
        }
        this.summary = str;
        this.stack = CrashDetails.stackTraceOf(th);
        if (this.stack == null) {
            this.stack = "";
        }
    }

    public CrashDetails(String str) {
        // Empty or null text leaves summary and stack as "". Otherwise the summary is the first
        // line and the stack is the whole text, so "abort\nframe 0" gives the summary "abort".
        if (!TextUtils.isEmpty(str)) {
            int indexOf = str.indexOf("\n");
            if (indexOf != -1) {
                this.summary = str.substring(0, indexOf);
            } else {
                this.summary = str;
            }
            this.stack = str;
            new StringBuilder("summary: ").append(this.summary);
        }
    }

    public static CrashDetails fromJson(JSONObject jSONObject) {
        // Missing keys read back as "", so a record saved without extra comes back with extra "".
        CrashDetails crashDetails = new CrashDetails(jSONObject.optString("summary"), jSONObject.optString("stack", ""));
        crashDetails.extra = jSONObject.optString("extra", "");
        return crashDetails;
    }

    // stack trace text, cut to at most 20480 characters
    private static String stackTraceOf(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        // Closing flushes the writer so the whole trace is in the buffer before it is read.
        printWriter.close();
        String stringWriter2 = stringWriter.toString();
        return stringWriter2.length() > 20480 ? stringWriter2.substring(0, 20480) : stringWriter2;
    }

    public final String getStack() {
        return this.stack;
    }

    public final void setExtra(String str) {
        this.extra = str;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("summary", this.summary);
        // The key is left out when extra is null or empty, as it is when reportCaught is given no
        // extra text.
        if (!TextUtils.isEmpty(this.extra)) {
            jSONObject.put("extra", this.extra);
        }
        jSONObject.put("stack", this.stack);
        return jSONObject;
    }
}
