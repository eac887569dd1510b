/*
 * Runs after the host's login check and sends a favorite or an unfavorite request for the story,
 * chosen by its isPraise flag. Each request gets its own callback, which carries this runnable so
 * the later refresh can reach the item, the context and the adapter.
 */
package com.jd.lib.story.adapter;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.StoryRequests2;

final class LikeToggleRunnable implements Runnable {
    final StoryLikeClickListener parent;
    final StoryItem item;
    /**
     * Used both as the request context and as the target the callbacks post their refresh to.
     */
    final StoryActivityHost context;

    LikeToggleRunnable(StoryLikeClickListener parent, StoryItem item, StoryActivityHost context) {
        this.parent = parent;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void run() {
        // NOTICE: StoryItem::isPraise refers to the status of 'like' before clicking.
        if (!item.isPraise) {
            StoryRequests2.favoriteStory(context, item, new LikePostRunnable(this));
        } else {
            StoryRequests2.unfavoriteStory(context, item, new UnlikePostRunnable(this));
        }
    }
}
