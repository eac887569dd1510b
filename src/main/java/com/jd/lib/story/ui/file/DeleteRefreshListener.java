package com.jd.lib.story.ui.file;

/**
 * Told after an adapter has removed a story (deleted or un-praised), so the page can show its
 * empty state when the list is now empty.
 */
public interface DeleteRefreshListener {
    /**
     * Called after the removal; the page checks whether the list is now empty.
     */
    void onDeleteRefresh();
}
