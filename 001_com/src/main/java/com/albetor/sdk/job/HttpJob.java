/*
 * Base for an HTTP request job that holds a target URL and an optional header list, while
 * subclasses supply the method, body, entity and both result handlers. Whatever runs the job reads
 * getUrl, getMethod, getBody and getHeaders, then passes the outcome to dispatchResult, which
 * calls exactly one of onSuccess or onFailure. Static helpers build JSON arrays and wrap
 * StringUtil encryption and decryption.
 */
package com.albetor.sdk.job;

import com.albetor.sdk.util.Logger2;
import com.albetor.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.json.JSONArray;

public abstract class HttpJob {
    private static final String TAG = Logger2.formatTag("HttpJob");
    private final String url;
    private List<Header> headers;

    /**
     * Minimal immutable Header with just a name and a value; getElements returns null instead of
     * parsed elements, so only getName and getValue carry data.
     */
    public static final class SimpleHeader implements Header {
        private final String name;
        private final String value;

        public SimpleHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public final HeaderElement[] getElements() throws ParseException {
            return null;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }

    public HttpJob(String url) {
        this.url = url;
    }

    /**
     * Names are put in list order; an exception from put is swallowed, so that name is dropped and
     * the loop continues.
     */
    public static JSONArray toJsonArray(List<String> logNames) {
        JSONArray array = new JSONArray();
        for (String name : logNames) {
            try {
                array.put(name);
            } catch (Exception e) {
            }
        }

        return array;
    }

    private void putHeader(String name, String value) {
        this.addHeader(new SimpleHeader(name, value));
    }

    public static String encrypt(String content) {
        return StringUtil.encrypt(content, "YOUR_SECRET_KEY");
    }

    public static String decrypt(String content) {
        return StringUtil.decrypt(content, "YOUR_SECRET_KEY");
    }

    protected abstract HttpEntity buildEntity();

    protected abstract void onSuccess(String response, int statusCode, Header[] headers);

    /**
     * The list is created on the first header, so a job that never gets one keeps it null.
     */
    public final void addHeader(Header header) {
        if (headers == null) {
            headers = new ArrayList<Header>();
        }

        headers.add(header);
    }

    public final void dispatchResult(boolean success, String response, int statusCode,
            Header[] headers) {
        if (success) {
            onSuccess(response, statusCode, headers);
        } else {
            onFailure(response, statusCode, headers);
        }
    }

    protected abstract void onFailure(String response, int statusCode, Header[] headers);

    protected abstract String getBody();

    public final String getUrl() {
        return url;
    }

    protected abstract String getMethod();

    /**
     * Gives null, not an empty array, when no header was ever added; otherwise a new array of
     * exactly the list's size, in the order the headers were added.
     */
    public final Header[] getHeaders() {
        if (headers == null) {
            return null;
        }

        Header[] hh = new Header[headers.size()];
        return headers.toArray(hh);
    }
}
