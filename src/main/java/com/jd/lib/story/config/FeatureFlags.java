package com.jd.lib.story.config;

/**
 * Switches the request builders to the test host. Off by default; the system property
 * "story.testHost" set to true turns it on.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return Boolean.getBoolean("story.testHost");
    }
}
