package com.jd.lib.story.fragment;

import com.jd.lib.story.util.StoryApi;
import com.jd.lib.story.util.ResultCallback;

/**
 * Applies a successful bonus to the story item locally, then praises the story on the server if
 * it is not praised yet, else refreshes its praise count.
 */
class BonusResultCallback implements ResultCallback{
    // 打赏的数目
    final int count;
    final BonusItemCheckedListener checkedListener;

    BonusResultCallback(BonusItemCheckedListener checkedListener, int count){
        this.checkedListener = checkedListener;
        this.count = count;
    }
    @Override
    public void onResult(String msg) {

        // Local update without refetching, e.g. a total of 10 with a count of 5 becomes 15.
        checkedListener.popupRunnable.clickListener.fragment.mStoryItem.bonusBeanCount += count;
        checkedListener.popupRunnable.clickListener.fragment.mStoryItem.isBonus = true;
        // The refresh is posted to the activity so it runs after the fields above are set.
        checkedListener.popupRunnable.activity.post(new BonusResultRunnable(BonusResultCallback.this));
        //打赏成功后直接加赞
        if(!checkedListener.popupRunnable.clickListener.fragment.mStoryItem.isPraise){

            // If the story is not yet praised, a successful bonus also praises it.
            StoryApi.praise(checkedListener.popupRunnable.clickListener.fragment.mStoryItem, new BonusPraiseRunnable(BonusResultCallback.this));
        }else{
            // Already praised: only the praise count and faces are refreshed.
            StoryApi.fetchPraiseCount(checkedListener.popupRunnable.clickListener.fragment.mStoryItem, new BonusUnpraiseRunnable(BonusResultCallback.this));
        }
    }
}
