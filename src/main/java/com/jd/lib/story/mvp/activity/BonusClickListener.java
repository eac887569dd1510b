/*
 * Handles bonuses from the bottom bar: onClick puts popup creation behind the login step, showing
 * the popup over the bottom bar with this object as its checked listener, and onItemChecked sends
 * the chosen amount. When the bonus request answers, the story model is updated at once, the view
 * changes go through activity.post, and then either a praise or a praise count request follows,
 * each posting its own refresh.
 */
package com.jd.lib.story.mvp.activity;

import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.util.BonusPopup;
import com.jd.lib.story.util.ResultCallback;
import com.jd.lib.story.util.StoryApi;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.jdsdk.mta.JDMtaUtils;

/**
 * The bonus button: after login it opens the bean amount popup; the chosen amount is given to the
 * story, the bonus button turns off and the count shows, and a story not yet praised is praised.
 */
final class BonusClickListener implements View.OnClickListener, BonusPopup.OnItemCheckedListener {
    final StoryDetailActivity activity;

    BonusClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An open popup blocks a second one, and the click is tracked only when the popup was not
        // showing.
        if (activity.popwindow == null || !activity.popwindow.isShowing()) {
            LoginUserHelper.getInstance().executeLoginRunnable(activity, new Runnable() {
                @Override
                public void run() {
                    // Each run builds a fresh popup and replaces the stored one, which the showing
                    // check above reads.
                    activity.popwindow = BonusPopup.create();
                    activity.popwindow.show(activity, activity.ll_bottom_bar, "right", BonusClickListener.this);
                }
            }, "");
            JDMtaUtils.sendCommonData(activity, "StoryPicture_Bean", "", "", StoryDetailActivity.class,
                    activity.mPageId, "", "", "Story_StoryPicDetailView");
        }
    }

    @Override
    public void onItemChecked(final int count) {
        // count is the amount picked in the popup; it must be final to be read inside the
        // callback.
        StoryApi.requestBonus(activity.storyId, count, new ResultCallback() {
            @Override
            public void onResult(String result) {
                // The model changes before the view update is posted, so that update reads the new
                // total; a story at 20 beans given 5 shows 25.
                activity.mStoryItem.bonusBeanCount += count;
                activity.mStoryItem.isBonus = true;
                activity.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.tv_bonus.setBackgroundResource(R.drawable.lib_story_detail_bonus_select);
                        activity.tv_bonus.setEnabled(false);
                        activity.tv_bonus_count.setText(activity.getString(R.string.lib_story_story_list_bonus_count,
                                "" + activity.mStoryItem.bonusBeanCount));
                        activity.tv_bonus_count.setVisibility(View.VISIBLE);
                        activity.refreshItem(activity.mStoryItem);
                    }
                });
                // 打赏成功后直接加赞; an already praised story only gets its praise count again
                if (!activity.mStoryItem.isPraise) {
                    StoryApi.praise(activity.mStoryItem, new Runnable() {
                        @Override
                        public void run() {
                            activity.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.onPraiseOrBonusFinished();
                                }
                            });
                        }
                    });
                } else {
                    // Both branches end in a posted refresh: a new praise runs the full finish
                    // handler, a count fetch only redraws the row.
                    StoryApi.fetchPraiseCount(activity.mStoryItem, new Runnable() {
                        @Override
                        public void run() {
                            activity.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.refreshItem(activity.mStoryItem);
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
