// Working replacement for the host app's fastjson facade: parses and writes JSON with fastjson
// and hands back JDJSONObject/JDJSONArray for untyped results.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public final class JDJSON {

    private JDJSON() {
    }

    public static JDJSONObject parseObject(String text) {
        return (JDJSONObject) wrap(JSON.parseObject(text));
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static JDJSONArray parseArray(String text) {
        return (JDJSONArray) wrap(JSON.parseArray(text));
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    /** Turns parsed maps and lists (deeply) into JDJSONObject / JDJSONArray; other values as they are. */
    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value == null || value instanceof JDJSONObject || value instanceof JDJSONArray) {
            return value;
        }
        if (value instanceof Map) {
            JDJSONObject obj = new JDJSONObject();
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
                obj.put(String.valueOf(e.getKey()), wrap(e.getValue()));
            }
            return obj;
        }
        if (value instanceof List) {
            JDJSONArray array = new JDJSONArray();
            for (Object item : (List<Object>) value) {
                array.add(wrap(item));
            }
            return array;
        }
        return value;
    }
}
