package com.dalsaza.libs.core.dao;

import android.content.Context;

import com.dalsaza.libs.core.comm.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.Map;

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

        /** The stored value of key parsed as type (null when absent or unparsable). */
        <T> T getCache(String key, Type type);

        void deleteCache(String key);
    }

    /** Shared text/JSON conversion of the providers. */
    protected abstract static class AbsProvider implements Provider {

        protected abstract void write(String key, String text);

        protected abstract String read(String key);

        protected abstract Map<String, String> readAll();

        @Override
        public void putCache(String key, Object value) {
            if (value == null) deleteCache(key);
            else write(key, value instanceof String ? (String) value : GsonHelper.build().toJson(value));
        }

        @Override
        public String getCache(String key) {
            return key == null ? GsonHelper.build().toJson(readAll()) : read(key);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getCache(String key, Class<T> clazz) {
            String text = getCache(key);
            if (text == null) return null;
            if (clazz == String.class) return (T) text;
            return parse(text, clazz);
        }

        @Override
        public <T> T getCache(String key, Type type) {
            String text = getCache(key);
            return text == null ? null : this.<T>parse(text, type);
        }

        private <T> T parse(String text, Type type) {
            try {
                return GsonHelper.build().fromJson(text, type);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
