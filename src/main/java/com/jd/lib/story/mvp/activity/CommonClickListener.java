/*
 * One listener serves the detail activity's buttons, branching on the clicked view's id; most
 * branches hand off to activity methods, while share, the comment list and the cart start their
 * screens here. Share and the comment list do nothing until the story model mStoryItem is loaded.
 */
package com.jd.lib.story.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.fragment.group.StoryCommentFragment;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;

/**
 * The detail activity's buttons: back, share, plus label, comment count, cart, author face and
 * name, praise, back to top, and the comment input.
 */
final class CommonClickListener implements View.OnClickListener {
    final StoryDetailActivity activity;

    CommonClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            activity.finish();
        } else if (id == R.id.btn_share) {
            if (activity.mStoryItem != null) {
                // The icon is the first product image; the link is the share URL plus the story id.
                String icon = activity.mStoryItem.products != null && activity.mStoryItem.products.size() > 0
                        ? activity.mStoryItem.products.get(0).imgUrl : "";
                // With no share config loaded the base is "", so the link is only the story id; a
                // story without products shares an empty icon.
                StoryUtils.share(activity, MessageCounter.getShareTitle(), activity.mStoryItem.body, icon,
                        MessageCounter.getShareConfig() + activity.storyId);
            }
        } else if (id == R.id.story_plus_label) {
            StoryUtils.onPlusLabelClick(activity, v);
        } else if (id == R.id.tv_comment) {
            // An empty story id also keeps the comment list closed, since that screen takes its
            // story from "Story_Id".
            if (activity.mStoryItem != null && !TextUtils.isEmpty(activity.storyId)) {
                Intent intent = new Intent();
                intent.putExtra("Story_Id", activity.storyId);
                intent.putExtra("encryUserId", activity.mStoryItem.encryUserId);
                // Started for a result under request code 7471; the story's encryUserId travels
                // with the story id.
                StoryNavigator.startStoryContainerForContextResult(activity, StoryCommentFragment.class, intent, 7471);
            }
        } else if (id == R.id.product_list_shopcart) {
            DeepLinkCommonHelper.startShoppingCartActivity(activity, new Bundle(), true);
        } else if (id == R.id.story_user_face || id == R.id.story_user_name) {
            // Face and name share one branch calling gotoSelfPage.
            activity.gotoSelfPage();
        } else if (id == R.id.tv_praise) {
            activity.actionToPraise();
        } else if (id == R.id.lib_story_scroll_to_top) {
            activity.scrollToTop();
        } else if (id == R.id.tv_pub_comment) {
            activity.showCommentDialog(null, "");
        }
    }
}
