package com.jd.lib.story.ui.listener;

/**
 * Scroll listener slot of {@link com.jd.lib.story.ui.XListView}; nothing sets it.
 */
public interface PullScrollListener {
}
