/*
 * Click listener that ignores the clicked view and always shows the lib_story_min_hint string
 * resource as a long toast.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.R;
import com.jingdong.jdsdk.widget.ToastUtils;

class ImgSelectFragment$2 implements View.OnClickListener {
    final ImgSelectFragment fragment;

    ImgSelectFragment$2(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.longToast(R.string.lib_story_min_hint);
    }
}
