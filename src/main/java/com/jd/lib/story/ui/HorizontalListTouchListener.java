/*
 * Hands every touch on the attached view to the list's gesture detector, whose result decides
 * whether the touch is consumed.
 */
package com.jd.lib.story.ui;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalListTouchListener implements View.OnTouchListener {

    final HorizontalListView listView;
    HorizontalListTouchListener(HorizontalListView view) {
        listView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
