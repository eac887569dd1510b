package com.jd.lib.story.util;

import android.app.Activity;
import android.util.Log;

/**
 * Called when the user leaves the story module from its home page, just before the activity
 * finishes.
 */
public final class StoryPageHelper {

    private static final String TAG = "StoryPageHelper";

    private StoryPageHelper() {
    }

    /**
     * Records which page the module was left from.
     */
    public static void onPageExit(Activity activity, String pageName) {
        // Only logs at debug level; a null activity drops the class name from the message.
        Log.d(TAG, "page exit: " + pageName
                + (activity != null ? " (" + activity.getClass().getSimpleName() + ")" : ""));
    }
}
