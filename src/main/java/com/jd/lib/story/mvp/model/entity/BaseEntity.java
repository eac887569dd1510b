/*
 * Common contract for topic-page list items, each reporting a numeric view type.
 */
package com.jd.lib.story.mvp.model.entity;

public interface BaseEntity {

    /**
     * 获取item的类型
     * */
    int getType();
}
