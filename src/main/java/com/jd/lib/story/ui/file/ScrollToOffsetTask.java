/*
 * Runnable that scrolls the list so that item 0 sits holder.offset pixels above the top edge.
 */
package com.jd.lib.story.ui.file;

import android.widget.ListView;

final class ScrollToOffsetTask implements Runnable {
  final HeadViewScrollManager holder;

  final ListView listView;

  ScrollToOffsetTask(HeadViewScrollManager headViewScrollManager, ListView listView) {
    holder = headViewScrollManager;
    this.listView = listView;
  }

  public final void run() {
    // Negating offset moves item 0 upward: an offset of 30 puts its top at -30.
    this.listView.setSelectionFromTop(0, -holder.offset);
  }
}
