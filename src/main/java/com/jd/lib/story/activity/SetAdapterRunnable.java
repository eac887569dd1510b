package com.jd.lib.story.activity;

import com.jd.lib.story.adapter.BaseListAdapter;

/**
 * Runnable that builds the grid adapter and sets it on the grid view.
 */
final class SetAdapterRunnable implements Runnable {
    final StoryReportActivity reportActivity;

    SetAdapterRunnable(StoryReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void run() {
        // The grid view is given to the adapter before the adapter is set, because getView binds
        // rows only once it knows the grid.
        BaseListAdapter adapter = reportActivity.buildAdapter();
        adapter.setViewGroup(reportActivity.gridView);
        reportActivity.gridView.setAdapter(adapter);
    }
}
