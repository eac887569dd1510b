// Working replacement for the host app's JSON object: a fastjson JSONObject whose nested objects
// and arrays come back as JDJSONObject/JDJSONArray, plus the org.json-style opt* readers.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JDJSONObject extends JSONObject {

    public JDJSONObject() {
        super(16, true);
    }

    @Override
    public JDJSONObject getJSONObject(String key) {
        Object wrapped = wrapped(key);
        return wrapped instanceof JDJSONObject ? (JDJSONObject) wrapped : null;
    }

    @Override
    public JDJSONArray getJSONArray(String key) {
        Object wrapped = wrapped(key);
        return wrapped instanceof JDJSONArray ? (JDJSONArray) wrapped : null;
    }

    /** The value under key as JDJSONObject/JDJSONArray (a JSON string parsed), kept wrapped. */
    private Object wrapped(String key) {
        Object value = get(key);
        if (value instanceof String) {
            value = JSON.parse((String) value);
        }
        Object wrapped = JDJSON.wrap(value);
        if (wrapped != value && wrapped != null && !(value instanceof String)) {
            put(key, wrapped);
        }
        return wrapped;
    }

    public JDJSONObject optJSONObject(String key) {
        try {
            return getJSONObject(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public JDJSONArray optJSONArray(String key) {
        try {
            return getJSONArray(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String fallback) {
        Object value = get(key);
        return value == null ? fallback : value.toString();
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int fallback) {
        try {
            Integer value = getInteger(key);
            return value == null ? fallback : value;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public long optLong(String key) {
        return optLong(key, 0L);
    }

    public long optLong(String key, long fallback) {
        try {
            Long value = getLong(key);
            return value == null ? fallback : value;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    public boolean optBoolean(String key, boolean fallback) {
        try {
            Boolean value = getBoolean(key);
            return value == null ? fallback : value;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
