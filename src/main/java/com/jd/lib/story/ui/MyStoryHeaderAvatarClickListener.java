/*
 * Opens a BigFaceFragment story container that shows the user's faceUrl, then sends a tracking
 * event. Both steps happen only when the header's host and its root fragment exist.
 */
package com.jd.lib.story.ui;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.BigFaceFragment;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class MyStoryHeaderAvatarClickListener implements View.OnClickListener {

    final MyStoryHeader header;
    final User user;
    MyStoryHeaderAvatarClickListener(MyStoryHeader header, User user) {
        this.header = header;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        // The root fragment is required because the tracking call passes it as the page argument.
        if (header.host != null && header.host.getRootFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("key", user.faceUrl);
            StoryNavigator.startStoryContainer(header.context, BigFaceFragment.class, intent);
            JDMtaUtils.sendCommonData(header.context, "Own_BigHead", "", "",
                    header.host.getRootFragment(), "", "", "", "Story_MyAccount", "");
        }
        Log.i("MyHeader", "initData() -> IStoryBaseActivity or rootFragment is null");
    }
}
