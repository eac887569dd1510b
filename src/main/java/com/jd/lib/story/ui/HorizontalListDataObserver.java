/*
 * Forwards adapter data-set notifications to a HorizontalListView, so it reloads its data and
 * redraws.
 */
package com.jd.lib.story.ui;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;
    HorizontalListDataObserver(HorizontalListView view) {
        listView = view;
    }

    @Override
    public final void onChanged() {
        listView.handleDataChange();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        listView.handleDataChange();
        // Unlike onChanged, the layout is reset before the redraw and relayout requests.
        listView.resetLayout();
        listView.invalidate();
        listView.requestLayout();
    }
}
