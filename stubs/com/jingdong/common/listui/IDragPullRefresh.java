package com.jingdong.common.listui;

/**
 * Working replacement for the host app's list contract: the list reloads when the user drags
 * the page down.
 */
public interface IDragPullRefresh {
    void dragPullRefresh();
}
