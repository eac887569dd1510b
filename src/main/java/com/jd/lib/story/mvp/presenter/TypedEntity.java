/*
 * Placeholder row carrying only a view type number; the presenter creates these for its empty,
 * error and footer rows, among others.
 */
package com.jd.lib.story.mvp.presenter;

import com.jd.lib.story.mvp.model.entity.BaseEntity;

final class TypedEntity implements BaseEntity {

    final TopicPkPresenter presenter;
    final int viewType;

    TypedEntity(TopicPkPresenter presenter, int viewType) {
        this.presenter = presenter;
        this.viewType = viewType;
    }

    @Override
    public int getType() {
        return viewType;
    }
}
