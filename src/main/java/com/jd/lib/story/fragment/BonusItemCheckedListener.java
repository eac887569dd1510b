/*
 * When the user picks an item in the bonus popup, requests a bonus of that key for the fragment's
 * storyId. A BonusResultCallback carrying the same key adds it to the story's bean count on
 * success.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.util.BonusPopup;
import com.jd.lib.story.util.StoryApi;

class BonusItemCheckedListener implements BonusPopup.OnItemCheckedListener{
    final BonusPopupRunnable popupRunnable;

    BonusItemCheckedListener(BonusPopupRunnable popupRunnable){
        this.popupRunnable = popupRunnable;
    }

    @Override
    public void onItemChecked(int key) {
        StoryApi.requestBonus(popupRunnable.clickListener.fragment.storyId, key, new BonusResultCallback(BonusItemCheckedListener.this, key));
    }
}
