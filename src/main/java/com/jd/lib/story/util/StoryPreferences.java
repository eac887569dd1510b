package com.jd.lib.story.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jingdong.common.BaseApplication;

/**
 * The module's string preferences (last load times, image sources, search history), in one
 * private file of the application.
 */
public final class StoryPreferences {

    private static final String FILE_NAME = "lib_story_prefs";

    private StoryPreferences() {
    }

    public static SharedPreferences getPreferences() {
        // Fetched on each call; all keys of the module share this one file.
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: "" when the key was never stored.
     */
    public static String get(String key) {
        return getPreferences().getString(key, "");
    }

    public static void put(String key, String value) {
        // apply() writes in the background, but a get right after already returns the new value
        // from memory.
        getPreferences().edit().putString(key, value).apply();
    }
}
