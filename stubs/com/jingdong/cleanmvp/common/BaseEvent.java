package com.jingdong.cleanmvp.common;

/**
 * Working replacement for the host app's MVP event base, posted on EventBus.
 */
public class BaseEvent {

    private final String type;

    public BaseEvent() {
        this(null);
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
