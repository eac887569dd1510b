package com.jd.lib.story.listener;

/**
 * Result of a submitted request, called on the main thread with the server's message ("" when
 * it sent none).
 */
public interface ListenerCallback {

    void onSuccess(String message);

    /**
     * The message may be "", so callers need their own fallback text.
     */
    void onFailure(String message);
}
