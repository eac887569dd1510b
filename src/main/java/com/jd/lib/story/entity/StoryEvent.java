package com.jd.lib.story.entity;

import android.os.Bundle;

/**
 *  Story EventBus 通信对象
 */
public final class StoryEvent {

    public String eventName;

    public Bundle extras;

    /**
     * The request code of the publish that a "Publish_Progress" event reports.
     */
    public int requestCode;

    /**
     * Only setProgress changes it, for "Publish_Progress" events; it is 0 when never set.
     */
    private int progress;

    /**
     * extras starts null, so receivers must null-check it before reading fields.
     */
    public StoryEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Same value as eventName. getBundle likewise returns extras, which may still be null.
     */
    public String getType() {
        return eventName;
    }

    public Bundle getBundle() {
        return extras;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
