/*
 * Updates the page owner's views once user info has arrived. The header gets userInfo and the
 * response's message string, then initTopBarData fills the top bar, which needs userInfo to be
 * set.
 */
package com.jd.lib.story.fragment.group;

import com.jd.framework.json.JDJSONObject;

class StoryMyFragmentGroup$8$2 implements Runnable
{
    final StoryMyFragmentGroup$8 listener;
    final JDJSONObject jsonObject;

    StoryMyFragmentGroup$8$2(final StoryMyFragmentGroup$8 listener, final JDJSONObject jsonObject) {
        this.listener = listener;
        this.jsonObject = jsonObject;
    }
    
    @Override
    public void run() {
        this.listener.fragment.mHeaderView.a(this.listener.fragment.userInfo, this.jsonObject.optString("message"));
        this.listener.fragment.initTopBarData();
    }
}
