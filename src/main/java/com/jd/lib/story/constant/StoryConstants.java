package com.jd.lib.story.constant;

/**
 * Share config cached for the list's share button: filled from the share info reply
 * ("title", "URL"); empty until then. The link of a story is shareUrl followed by its storyId.
 */
public final class StoryConstants {

    public static String shareTitle = "";
    public static String shareUrl = "";

    private StoryConstants() {
    }
}
