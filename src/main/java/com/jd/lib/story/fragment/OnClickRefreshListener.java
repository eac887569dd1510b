package com.jd.lib.story.fragment;

/**
 * A list page that refreshes itself on request (tap or automatic refresh).
 */
public interface OnClickRefreshListener {

    /**
     * Implementations reload their content; the caller decides when, by a tap or automatically.
     */
    void onClickRefresh();
}
