/*
 * Measures the list's header content height once, on the first global layout pass, and stores it
 * in headerHeight.
 */
package com.jd.lib.story.ui;

import android.view.ViewTreeObserver;

final class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final XListView listView;

  ListHeightListener(XListView xListView) {
    listView = xListView;
  }

  public final void onGlobalLayout() {
    listView.headerHeight = listView.headerContent.getHeight();
    // Unregistering makes this a one-shot measurement, so later layout passes leave headerHeight
    // alone.
    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
