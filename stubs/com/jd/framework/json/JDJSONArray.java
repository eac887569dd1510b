// Working replacement for the host app's JSON array: a fastjson JSONArray whose nested objects
// and arrays come back as JDJSONObject/JDJSONArray, plus the org.json-style opt* readers.
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;

public class JDJSONArray extends JSONArray {

    public JDJSONArray() {
        super();
    }

    @Override
    public JDJSONObject getJSONObject(int index) {
        Object wrapped = wrapped(index);
        return wrapped instanceof JDJSONObject ? (JDJSONObject) wrapped : null;
    }

    @Override
    public JDJSONArray getJSONArray(int index) {
        Object wrapped = wrapped(index);
        return wrapped instanceof JDJSONArray ? (JDJSONArray) wrapped : null;
    }

    /** The value at index as JDJSONObject/JDJSONArray, kept wrapped. */
    private Object wrapped(int index) {
        Object value = get(index);
        Object wrapped = JDJSON.wrap(value);
        if (wrapped != value) {
            set(index, wrapped);
        }
        return wrapped;
    }

    public JDJSONObject optJSONObject(int index) {
        return index >= 0 && index < size() ? getJSONObject(index) : null;
    }

    public JDJSONArray optJSONArray(int index) {
        return index >= 0 && index < size() ? getJSONArray(index) : null;
    }

    public String optString(int index) {
        Object value = index >= 0 && index < size() ? get(index) : null;
        return value == null ? "" : value.toString();
    }
}
