package com.jd.lib.story.util;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;

/**
 * Lenient getters over JDJSONObject, the same rules as JsonFields (which reads org.json). A null
 * object, a missing field, a JSON null or a wrong type gives a default instead of an exception.
 */
public final class StoryJsonUtils {

    private StoryJsonUtils() {
    }

    /**
     * Never null: "" for a missing field, a JSON null or the literal text "null".
     */
    public static String getString(JDJSONObject target, String field) {
        String content = "";
        try {
            // get() is checked first so that a missing key or a JSON null keeps the default "".
            if (target != null && target.get(field) != null) {
                content = target.getString(field);
                // The literal text "null" is treated the same as a missing field.
                if (content == null || content.equals("null")) {
                    content = "";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Never null: the field as text, or "" when it is missing or null.
     */
    public static String optString(JDJSONObject target, String field) {
        if (target == null) {
            return "";
        }
        return target.optString(field, "");
    }

    /**
     * -1 when the field is missing or not a number, as in JsonFields.
     */
    public static int getInt(JDJSONObject target, String field) {
        // A missing field also gives -1, so a stored -1 cannot be told apart from absence.
        int num = -1;
        try {
            if (target != null && target.get(field) != null) {
                // An exception from the conversion leaves -1.
                num = target.getIntValue(field);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Never null: an empty array when the field is missing or not an array.
     */
    public static JDJSONArray getJSONArray(JDJSONObject target, String field) {
        JDJSONArray array = optJSONArray(target, field);
        // A new array each time, so changes to it do not reach target when the field was missing.
        return array != null ? array : new JDJSONArray();
    }

    /**
     * Same as getJSONArray.
     */
    public static JDJSONArray getJsonArray(JDJSONObject target, String field) {
        return getJSONArray(target, field);
    }

    /**
     * The array, or null when the field is missing or not an array.
     */
    public static JDJSONArray optJSONArray(JDJSONObject target, String field) {
        if (target == null) {
            return null;
        }
        return target.optJSONArray(field);
    }

    /**
     * Never null: a new empty object when the field is missing or not an object. Changes to it do
     * not reach target.
     */
    public static JDJSONObject getJsonObject(JDJSONObject target, String field) {
        JDJSONObject object = null;
        if (target != null) {
            object = target.optJSONObject(field);
        }
        return object != null ? object : new JDJSONObject();
    }
}
