/*
 * Handles a tap on the bonus control. While no bonus popup is showing, it hands a
 * BonusPopupRunnable to the host activity's startForCheckLogin, which decides when that runnable
 * runs, and logs the tap. Every later step in the bonus chain reaches the fragment back through
 * this object's fragment field.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.StoryActivityHost;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class BonusClickListener implements View.OnClickListener{
    final StoryDetailFragment fragment;

    BonusClickListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An open popup makes the tap a no-op, so a second popup is never stacked on the first and
        // no event is logged.
        if(fragment.popwindow == null || !fragment.popwindow.isShowing()){
            // The cast requires the fragment's activity to be a StoryActivityHost.
            StoryActivityHost activity = (StoryActivityHost)fragment.getActivity();
            activity.startForCheckLogin(new BonusPopupRunnable(BonusClickListener.this, activity), null);
            JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryPicture_Bean", "", "", fragment, fragment.mPageId, "", "", "Story_StoryPicDetailView");

        }
    }
}
