/*
 * Click handler that opens the profile edit screen for a result, passing the current nickname and
 * intro as extras, and then reports an "Own_Edit" click event.
 */
package com.jd.lib.story.fragment.group;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.fragment.MyJdInfoEditFragment;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class EditInfoClickListener implements View.OnClickListener {
    EditInfoClickListener(StoryMyFragmentGroup fragmentGroup) {
        this.group = fragmentGroup;
    }

    final StoryMyFragmentGroup group;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // userInfo is set by the first origin-tab load that carries user info, so this handler
        // needs that load to have finished first.
        intent.putExtra("nickName", this.group.userInfo.name);
        intent.putExtra("intro", this.group.userInfo.intro);
        // Request code 7459 is handed back with the edit result, so the code that receives the
        // result has to test for this same value.
        StoryNavigator.startStoryContainerForContextResult(this.group.getActivity(), MyJdInfoEditFragment.class, intent, 7459);
        JDMtaUtils.sendCommonData(this.group.getActivity(), "Own_Edit", "", "", this.group, "", "", "", "Story_MyAccount", "");
    }
}
