package com.dalsaza.libs.core.dao;

import android.content.Context;

import com.dalsaza.libs.core.comm.utils.GsonHelper;

import java.lang.reflect.Type;

/**
 * A key-value store: getProvider gives the Provider of one store (a default one, or one named by
 * the second argument). Strings are kept as they are, other values as JSON.
 */
public abstract class BaseProvider {

    public abstract Provider getProvider(Context context);

    public abstract Provider getProvider(Context context, String name);

    public interface Provider {
        /** Stores value under key; a null value deletes the key. */
        void putCache(String key, Object value);

        /** The stored text of key (null when absent); a null key gives the whole store as a JSON object. */
        String getCache(String key);

        /** The stored value of key parsed as clazz (null when absent or unparsable). */
        <T> T getCache(String key, Class<T> clazz);

        /** The stored value of key parsed as type, e.g. a TypeToken's (null when absent or unparsable). */
        Object getCache(String key, Type type);

        void deleteCache(String key);
    }

    /** The text a value is stored as. */
    protected static String toText(Object value) {
        return value instanceof String ? (String) value : GsonHelper.build().toJson(value);
    }

    /** A stored text read back as type (the text itself for String). */
    @SuppressWarnings("unchecked")
    protected static <T> T fromText(String text, Type type) {
        if (text == null) return null;
        if (type == String.class) return (T) text;
        try {
            return GsonHelper.build().fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
