package com.jd.lib.story.util;

/**
 * Answer of a server call that gives back one string (the video URL; null for a bonus).
 */
public interface ResultCallback {
    void onResult(String result);
}
