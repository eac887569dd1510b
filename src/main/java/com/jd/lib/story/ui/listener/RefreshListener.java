package com.jd.lib.story.ui.listener;

/**
 * Pull-to-refresh callback of {@link com.jd.lib.story.ui.XListView}.
 */
public interface RefreshListener {

	/**
	 * Called for a pull-to-refresh; the implementer reloads the list.
	 */
	void onRefresh();
}
