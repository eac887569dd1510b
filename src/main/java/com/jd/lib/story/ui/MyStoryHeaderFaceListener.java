/*
 * Opens the enlarged avatar from MyStoryHeader: a tap passes the bound user's faceUrl to
 * BigFaceFragment and sends the Own_BigHead click event.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.BigFaceFragment;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.Log;

final class MyStoryHeaderFaceListener implements View.OnClickListener {
    final MyStoryHeader header;
    final User user;

    MyStoryHeaderFaceListener(final MyStoryHeader header, final User user) {
        this.header = header;
        this.user = user;
    }

    @Override
    public final void onClick(final View v) {
        // Both the host and its root fragment must be present, since the root fragment is the page
        // the event is reported against; otherwise no screen opens.
        if (header.host != null && header.host.getRootFragment() != null) {
            Intent intent = new Intent();
            // The user is fixed when the listener is built, so showing a different user needs a
            // new listener.
            intent.putExtra("key", user.faceUrl);
            StoryNavigator.startStoryContainer((Context) header.context, BigFaceFragment.class, intent);
            JDMtaUtils.sendCommonData(header.context, "Own_BigHead", "", "onClick",
                    header.host.getRootFragment(), "", BigFaceFragment.class, "");
        }
        Log.i("MyHeader", "initData() -> IStoryBaseActivity or rootFragment is null");
    }
}
