/*
 * Runnable that sends StoryApi.addFavorite again with the BaseActivity, item and callback held by
 * the given listener.
 */
package com.jd.lib.story.util;

final class FavoriteAddRetry implements Runnable {
    final FavoriteAddListener listener;

    FavoriteAddRetry(FavoriteAddListener l) {
        listener = l;
    }

    @Override
    public final void run() {
        StoryApi.addFavorite(listener.baseActivity, listener.item, listener.callback);
    }
}
