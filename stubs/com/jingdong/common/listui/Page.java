package com.jingdong.common.listui;

/**
 * Working replacement for the host app's list paging state.
 */
public class Page {
    public int pageNum = 1;
    public int pageSize = 10;
    public boolean hasMore = true;
}
