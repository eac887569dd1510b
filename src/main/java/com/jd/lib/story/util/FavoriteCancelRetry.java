/*
 * Runnable that sends StoryApi.cancelFavorite again using the BaseActivity, item and callback
 * stored in the given listener.
 */
package com.jd.lib.story.util;

final class FavoriteCancelRetry implements Runnable {
    final FavoriteCancelListener listener;

    FavoriteCancelRetry(FavoriteCancelListener l) {
        listener = l;
    }

    @Override
    public final void run() {
        StoryApi.cancelFavorite(listener.baseActivity, listener.item, listener.callback);
    }
}
