/*
 * Serves canned responses from bundled asset files. When a response arrives, onResponse compares
 * its URL with three B2C endpoints and reads the matching asset. It then unwraps the asset's
 * "body" object into the response class, stores the result on the HttpContext and sets the code to
 * CODE_OK. Other URLs are left untouched, and onRequest changes nothing.
 */
package com.dorvino.pelvavik.test;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorvino.pelvavik.model.response.HomePageModelResponse;
import com.dorvino.pelvavik.model.response.UserCenterBoxResponse;
import com.google.gson.reflect.TypeToken;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.handler.RequestHandler;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class TestJsonDataFilter implements RequestHandler {

    private String getJson(Context context, String fileName) {
        String json = null;

        InputStream is = null;
        ByteArrayOutputStream baos = null;

        // Reads the whole asset into memory in 4 KB chunks. Any failure, such as a missing file,
        // is printed and null is returned.
        try {
            is = context.getAssets().open(fileName);
            baos = new ByteArrayOutputStream();
            int i = -1;
            byte[] buffer = new byte[4096];
            while ((i = is.read(buffer)) != -1) {
                baos.write(buffer, 0, i);
            }
            // new String without a charset decodes with the platform default, which is UTF-8 on
            // Android.
            json = new String(baos.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (baos != null)
                    baos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return json;
    }

    private <T> T parserData(String json, final Class<T> tClazz) {
        // A null or empty json, as returned by a failed read, yields null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // The file is first parsed into a generic map so that only its "body" value is kept. That
        // value is then written back to JSON and parsed again into tClazz.
        HashMap<String, Object> maps = GsonHelper.build().fromJson(json,
                new TypeToken<HashMap<String, Object>>() {
                }.getType());

        return GsonHelper.build().fromJson(GsonHelper.build().toJson(maps.get("body")), tClazz);

    }

    @Override
    public void onRequest(String url, HttpContext urlConnectionListener, RequestListener requestListener, Handler mainHandler) {

    }

    @Override
    public void onResponse(String url, HttpContext urlConnectionListener, RequestListener requestListener, Handler mainHandler) {
        // The first two URLs are both answered from homepage.json as a HomePageModelResponse.
        if (url.equals(UrlProvider.getB2cUrl("content/getIndex_Pre/"))) {
            urlConnectionListener.setResponseObject(parserData(getJson(urlConnectionListener.getContext().get(), "homepage.json"), HomePageModelResponse.class));
            // The code is set to CODE_OK even when parsing returned null.
            urlConnectionListener.code = LeConstant.CODE.CODE_OK;

        } else if (url.equals(UrlProvider.getB2cUrl("content/getNewIndex/"))) {
            urlConnectionListener.setResponseObject(parserData(getJson(urlConnectionListener.getContext().get(), "homepage.json"), HomePageModelResponse.class));
            urlConnectionListener.code = LeConstant.CODE.CODE_OK;
        } else if (url.equals(UrlProvider.getB2cUrl("content/getFunctional/"))) {
            urlConnectionListener.setResponseObject(parserData(getJson(urlConnectionListener.getContext().get(), "function.json"), UserCenterBoxResponse.class));
            urlConnectionListener.code = LeConstant.CODE.CODE_OK;
        }

    }
}
