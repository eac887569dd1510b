/*
 * Asks a HorizontalListView for a new layout pass whenever it is run, for example after being
 * posted.
 */
package com.jd.lib.story.ui;

final class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView listView;
    HorizontalListLayoutRunnable(HorizontalListView view) {
        listView = view;
    }

    @Override
    public final void run() {
        listView.requestLayout();
    }
}
