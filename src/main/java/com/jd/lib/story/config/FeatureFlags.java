package com.jd.lib.story.config;

/**
 * Switches the request builders to the test host; off, so the store host is named.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        // Always false, so the request builders always name the store host.
        return false;
    }
}
