/*
 * Forwards each onItemClick FunctionInfo to the fragment's functionClickJump;
 * CircleFunctionRunnable hands this listener to functionAdapter when the multi-function grid is
 * first built.
 */
package com.jd.lib.story.fragment.group;

import com.jd.lib.story.b.d;
import com.jd.lib.story.entity.FunctionInfo;

class CircleFunctionItemClickListener implements d.b {

    final CircleFunctionRunnable parent;

    CircleFunctionItemClickListener(final CircleFunctionRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void onItemClick(FunctionInfo info) {
        parent.fragment.functionClickJump(info);
    }
}
