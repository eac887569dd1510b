package com.jd.lib.story.fragment;

class ImgSelectFragment$9 implements Runnable {
    final ImgSelectFragment this$0;

    ImgSelectFragment$9(ImgSelectFragment imgSelectFragment) {
        this.this$0 = imgSelectFragment;
    }

    @Override
    public void run() {
        // Refreshes the OK button and both selected-item views after the selection changes.
        this.this$0.changeOkBtState();
        this.this$0.mSelectedAdapter.notifyDataSetChanged();
        this.this$0.mHListView.refreshLayout();
    }
}
