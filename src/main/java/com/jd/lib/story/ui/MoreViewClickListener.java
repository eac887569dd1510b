/*
 * Sends every click on the attached view to its MoreView's onMoreClicked, whatever view was
 * clicked.
 */
package com.jd.lib.story.ui;

import android.view.View;

final class MoreViewClickListener implements View.OnClickListener {

    final MoreView moreView;
    MoreViewClickListener(MoreView moreView) {
        this.moreView = moreView;
    }

    @Override
    public final void onClick(View v) {
        moreView.onMoreClicked();
    }
}
