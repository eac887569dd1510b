/*
 * Orders TabInfo objects by getIndex, ascending. CircleInfoListener sorts tabs with it, so the
 * first tab is the one with the lowest index.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.circle.detail.entity.TabInfo;

import java.util.Comparator;

final class TabComparator implements Comparator {

    final CircleState state;

    TabComparator(CircleState circleState) {
        this.state = circleState;
    }

    @Override
    public int compare(Object o, Object t1) {
        TabInfo tab0 = (TabInfo) o;
        TabInfo tab1 = (TabInfo) t1;
        // The result is negative when tab0's index is smaller; for example, indexes 1 and 3 give
        // -2, so tab0 sorts first.
        return tab0.getIndex() - tab1.getIndex();
    }
}
