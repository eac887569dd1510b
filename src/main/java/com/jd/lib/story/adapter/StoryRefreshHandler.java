/*
 * StoryAdapter that reports as source 2 and whose bindData drops an item once it is no longer
 * liked. Removal needs removeOnUnpraise set to true and a DeleteRefreshListener; the item is then
 * deleted through StoryAdapter.deleteItem and the listener is told to refresh.
 */
package com.jd.lib.story.adapter;

import android.content.Context;

import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.ui.file.DeleteRefreshListener;
import com.jingdong.common.utils.Log;

/**
 * A StoryAdapter that removes items on unpraise.
 */
public class StoryRefreshHandler extends StoryAdapter {
    private static final String TAG2 = StoryRefreshHandler.class.getName();
    
    /**
     * Off by default, so items are never removed until setRemoveOnUnpraise(true) is called.
     */
    private boolean removeOnUnpraise = false;
    private DeleteRefreshListener onDeleteListener;
    
    public StoryRefreshHandler(Context context) {
        super(context);
        // The source value picks the report events in the click listeners; 2 sends the "Own_"
        // events.
        source = 2;//我喜欢SOURCE=2
    }
    
    /** Set whether remove on unpraise. */
    public final void setRemoveOnUnpraise(boolean removeOnUnpraise) {
        this.removeOnUnpraise = removeOnUnpraise;
    }
    
    /** Set delete refresh listener. */
    public final void setOnDeleteListener(DeleteRefreshListener listener) {
        this.onDeleteListener = listener;
    }

    /** Override to custom logic. */
    @Override
    public final void bindData(StoryItem item) {
    	Log.i(TAG2, "refresh(StoryItem) ->");
    	// Item, listener and flag must all be present; otherwise nothing happens, since this
    	// override never calls super.bindData.
    	if (item != null && onDeleteListener != null && removeOnUnpraise) {
            if (!item.isPraise) {
                // The item is deleted before the listener runs, so the refresh sees the list
                // without it.
                super.deleteItem(item);
                onDeleteListener.onDeleteRefresh();
            }
        }
    }
}
