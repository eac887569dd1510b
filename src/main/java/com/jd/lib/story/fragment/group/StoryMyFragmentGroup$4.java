package com.jd.lib.story.fragment.group;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.d.a;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class StoryMyFragmentGroup$4 implements View.OnClickListener {
    final StoryMyFragmentGroup fragment;

    StoryMyFragmentGroup$4(final StoryMyFragmentGroup fragment) { this.fragment = fragment; }

    /**
     * keyValue is 2 when only a.f() is positive, 0 when both a.f() and a.e() are, and 1 otherwise.
     * Both are then set to 0 before the message screen opens. The red dot is hidden first.
     */
    public void onClick(final View v) {
        if (fragment.getActivity() != null) {
            fragment.my_message_red_dot.setVisibility(8);
            final int msgType = 1;
            int keyValue;
            if (a.f() > 0 && a.e() == 0) {
                keyValue = 2;
            }
            else if (a.f() > 0 && a.e() > 0) {
                keyValue = 0;
            }
            else {
                keyValue = msgType;
            }
            Intent intent = new Intent();
            intent.putExtra("key", keyValue);
            a.a(0);
            a.b(0);
            StoryMessageFragmentGroup.goActive(this.fragment.getActivity(), intent);
            JDMtaUtils.sendCommonData(this.fragment.getActivity(), "Own_MyMessage", "", "onClick", StoryMyFragmentGroup.class, "",
                    "", "", "Story_MyAccount", "");
        }
    }
}
