package com.jd.lib.story.util;

import android.content.Intent;

import java.io.Serializable;

/**
 * Writes and reads an object extra of an intent, such as the "fragmentClass" that the story
 * containers instantiate. The object must be Serializable (a Class is).
 */
public class IntentObjectStore {

    public static void putObject(Intent intent, String key, Object value) {
        // The cast throws ClassCastException for a value that is not Serializable.
        intent.putExtra(key, (Serializable) value);
    }

    public static Object getExtra(Intent intent, String key) {
        return intent.getSerializableExtra(key);
    }
}
