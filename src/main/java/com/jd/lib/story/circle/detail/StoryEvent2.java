/*
 * Carries an event name and an optional Bundle of extras that may be null.
 */
package com.jd.lib.story.circle.detail;

import android.os.Bundle;

/**
 *  Story EventBus 通信对象
 */
public final class StoryEvent2 {

    public String eventName;

    public Bundle extras;

    public StoryEvent2(String eventName) {
        this.eventName = eventName;
    }
}
