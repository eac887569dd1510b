package com.jd.lib.story.mvp.common;

/**
 * EventBus event from the topic PK interactor to its presenter; the type names what arrived.
 */
public final class TopicPkEvent {

    /**
     * Stored as given, null included; the event holds nothing else.
     */
    private final String type;

    public TopicPkEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
