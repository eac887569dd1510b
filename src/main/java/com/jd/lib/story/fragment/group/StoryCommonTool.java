package com.jd.lib.story.fragment.group;

import com.jd.lib.story.config.MessageCounter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the share config reply for the screens that share (see {@link MessageCounter}).
 */
final class StoryCommonTool {

    private StoryCommonTool() {
    }

    /**
     * Stores "shareSwitch", "title", "URL" and "topicURL" of the share config reply; a reply that
     * is not JSON changes nothing.
     */
    static void putShareDetailShareData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // Missing keys reset to their defaults: sharing off and empty strings. A parse failure
            // instead keeps the old values.
            MessageCounter.setShareEnabled(json.optBoolean("shareSwitch", false));
            MessageCounter.setShareTitle(json.optString("title", ""));
            MessageCounter.setShareConfig(json.optString("URL", ""));
            MessageCounter.setShareUrl(json.optString("topicURL", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
