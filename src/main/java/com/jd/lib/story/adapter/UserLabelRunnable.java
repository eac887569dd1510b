/*
 * Passes a story item's user labels to the row's UserLabelView, capped by the room left beside the
 * bonus count and plus label. StoryListAdapter.bindView posts one of these on each bind.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.entity.StoryItem;
import com.jingdong.jdsdk.utils.DPIUtil;

final class UserLabelRunnable implements Runnable {
    final StoryListAdapter owner;
    final StoryListAdapter.StoryHolder holder;
    final StoryItem item;

    UserLabelRunnable(StoryListAdapter owner, StoryListAdapter.StoryHolder holder, StoryItem item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void run() {
        // 根据剩余宽度计算可展示的标签个数
        int length = 3;
        // The count stays at three while the bonus count is hidden. Example: width 1080 px, with
        // 88 dp as 264 px, a 120 px bonus count and a visible 90 px plus label, leaves 606 px.
        // Dividing by 50 dp as 150 px gives 4 labels.
        if (holder.bonusCountView.getVisibility() == View.VISIBLE) {
            int width = DPIUtil.getWidth() - DPIUtil.dip2px(88)
                    - holder.bonusCountView.getWidth();
            if (holder.plusLabelView.getVisibility() == View.VISIBLE) {
                width -= holder.plusLabelView.getWidth();
            }
            length = width / DPIUtil.dip2px(50);
        }
        holder.userLabelView.setLabels(item.userLabels, length);
    }
}
