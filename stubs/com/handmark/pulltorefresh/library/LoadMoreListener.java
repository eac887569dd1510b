/*
 * Working replacement for the host app's load-more callback of its pull-to-refresh lists.
 */
package com.handmark.pulltorefresh.library;

public interface LoadMoreListener {
    void loadMore();
}
