/*
 * Reports a tap on an inserted topic row to JDMtaUtils with the entity's id, then opens that topic
 * through TopicStoryFragment.goActive as type "activity". StoryListAdapter creates one of these
 * for each bound topic row.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.entity.InsertEntity;
import com.jd.lib.story.fragment.TopicStoryFragment;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class InsertClickListener implements View.OnClickListener {
    final StoryItemAdapter owner;
    final InsertEntity entity;

    InsertClickListener(StoryItemAdapter owner, InsertEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view) {
        JDMtaUtils.onClickWithPageId(owner.mContext, "Story_RecommendActivity", entity.id, "Story_SelectedView");
        TopicStoryFragment.goActive(owner.mContext, entity.id, "activity",
                true);
    }
}
