package com.jingdong.common.baseRecycleAdapter.entity;

/**
 * Working replacement for the host app's multi-type list item: its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
