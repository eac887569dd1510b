/*
 * Re-sends the unfavorite request with the owner's host, item and callback, reading them when run
 * executes.
 */
package com.jd.lib.story.util;

/**
 * Retry task when the login succeed.
 */
final class LoginRetryTask implements Runnable {

    final FavoriteCancelListener owner;

    LoginRetryTask(FavoriteCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StoryRequests2.unfavoriteStory(owner.host, owner.item, owner.callback);
    }
}
