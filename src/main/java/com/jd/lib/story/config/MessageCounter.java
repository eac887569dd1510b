package com.jd.lib.story.config;

/**
 * Process-wide counters and share config of the story module, kept in memory.
 * <p>
 * Counts: unread comments (the message tab) and unread likes (the notice tab); the message
 * screen clears both when it opens.
 * <p>
 * Share config, filled from the share config reply: "shareSwitch", "title", "URL" (a story's
 * link is URL + storyId) and "topicURL" (a topic's link is topicURL + "?topicId=...").
 */
public final class MessageCounter {

    /**
     * The counters are plain statics in memory, so they start at 0 in every new process.
     */
    private static int commentCount;
    private static int likeCount;

    /**
     * Stays false until a share config reply turns it on, so share buttons stay hidden before
     * then.
     */
    private static boolean shareEnabled;
    /**
     * Strings start as "" and the setters turn null into "", so a reader can concatenate without a
     * null check.
     */
    private static String shareTitle = "";
    private static String shareConfig = "";
    private static String shareUrl = "";

    private MessageCounter() {
    }

    /** Unread comments. */
    public static int getCommentCount() {
        return commentCount;
    }

    public static void setCommentCount(int count) {
        commentCount = count;
    }

    /** Unread likes (notices). */
    public static int getLikeCount() {
        return likeCount;
    }

    public static void setLikeCount(int count) {
        likeCount = count;
    }

    /** "shareSwitch": whether share buttons are shown. */
    public static boolean isShareEnabled() {
        return shareEnabled;
    }

    public static void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
    }

    /** "title" of shared pages; never null. */
    public static String getShareTitle() {
        return shareTitle;
    }

    public static void setShareTitle(String title) {
        shareTitle = title == null ? "" : title;
    }

    /** "URL": the story share link base; "" until the config has been loaded. */
    public static String getShareConfig() {
        return shareConfig;
    }

    /**
     * Despite the name, this holds the story link base "URL", not the topic one.
     */
    public static void setShareConfig(String url) {
        shareConfig = url == null ? "" : url;
    }

    /** "topicURL": the topic share link base; "" until the config has been loaded. */
    public static String getShareUrl() {
        return shareUrl;
    }

    /**
     * Despite the name, this holds "topicURL"; the story link base lives in shareConfig.
     */
    public static void setShareUrl(String url) {
        shareUrl = url == null ? "" : url;
    }
}
