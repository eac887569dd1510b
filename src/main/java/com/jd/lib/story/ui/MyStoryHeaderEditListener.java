package com.jd.lib.story.ui;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.fragment.MyJdInfoEditFragment;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class MyStoryHeaderEditListener implements View.OnClickListener {
    final MyStoryHeader header;

    MyStoryHeaderEditListener(final MyStoryHeader header) {
        this.header = header;
    }

    @Override
    public final void onClick(final View v) {
        // Without a root fragment there is nowhere to deliver the edit result.
        if (header.host == null || header.host.getRootFragment() == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("nickName", header.nameView.getText().toString());
        intent.putExtra("intro", header.introView.getText().toString());
        // The current name and intro fill in the edit screen. The result returns to the activity
        // under request code 7459, which hands it on to the page.
        StoryNavigator.startStoryContainerForContextResult(header.host.getThisActivity(),
                MyJdInfoEditFragment.class, intent, 7459);
        JDMtaUtils.sendCommonData(header.context, "Own_Edit", "", "onClick",
                header.host.getRootFragment(), "", MyJdInfoEditFragment.class, "");
    }
}
