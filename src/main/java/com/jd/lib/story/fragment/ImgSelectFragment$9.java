/*
 * Runnable that refreshes the selection UI in order: it updates the OK button state, redraws the
 * selected-items adapter, then asks mHListView to refresh its layout.
 */
package com.jd.lib.story.fragment;

class ImgSelectFragment$9 implements Runnable {
    final ImgSelectFragment fragment;

    ImgSelectFragment$9(ImgSelectFragment imgSelectFragment) {
        this.fragment = imgSelectFragment;
    }

    @Override
    public void run() {
        this.fragment.changeOkBtState();
        this.fragment.mSelectedAdapter.notifyDataSetChanged();
        this.fragment.mHListView.refreshLayout();
    }
}
