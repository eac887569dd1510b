/*
 * Runnable that repeats StoryApi.deleteStory with the same BaseActivity, item and callback the
 * listener held.
 */
package com.jd.lib.story.util;

final class DeleteRetry implements Runnable {
    final DeleteListener listener;

    DeleteRetry(DeleteListener l) {
        listener = l;
    }

    @Override
    public final void run(){
        StoryApi.deleteStory(listener.baseActivity, listener.item, listener.callback);
    }
}
