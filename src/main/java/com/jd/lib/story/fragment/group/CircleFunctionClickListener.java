/*
 * Handles a tap on the single-function layout by passing its FunctionInfo to the fragment's
 * functionClickJump, reaching the fragment through the CircleFunctionRunnable that created it.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;

import com.jd.lib.story.entity.FunctionInfo;

/**
 * 圈子详情页面、功能
 */
class CircleFunctionClickListener implements View.OnClickListener {

    final CircleFunctionRunnable parent;
    final FunctionInfo info;

    CircleFunctionClickListener(final CircleFunctionRunnable parent, final FunctionInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.functionClickJump(info);
    }
}
