package com.dalsaza.libs.core.comm.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's shared Gson.
 */
public class GsonHelper {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson build() {
        return GSON;
    }
}
