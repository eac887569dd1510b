/*
 * Binds each report reason to a recycled checkbox row and attaches a ReportCheckedListener that
 * feeds the activity's selection. The adapter reads the grid through mViewGroup, which
 * SetAdapterRunnable sets before it gives the adapter to the grid.
 */
package com.jd.lib.story.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jd.lib.story.R;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.ui.view.NoScrollGridView;

import java.util.ArrayList;

/**
 * Adapter for the report reason grid view.
 * Each item is a checkbox; text and listener are bound only when the grid is not measuring.
 */
final class ReportGridAdapter extends BaseListAdapter<String> {
    final StoryReportActivity reportActivity;

    ReportGridAdapter(StoryReportActivity activity, Context context, ArrayList list) {
        super(context, list);
        this.reportActivity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StoryReportActivity.ReportViewHolder holder;
        if (convertView == null) {
            holder = new StoryReportActivity.ReportViewHolder((byte) 0);
            convertView = View.inflate(reportActivity, R.layout.lib_story_report_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.report_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (StoryReportActivity.ReportViewHolder) convertView.getTag();
        }

        // Text and listener are bound only while the owning NoScrollGridView is not measuring. Any
        // other parent, or a null mViewGroup, fails the instanceof test and leaves the row
        // unbound.
        if (mViewGroup instanceof NoScrollGridView && !((NoScrollGridView) mViewGroup).measuring) {
            String reportItem = mContent.get(position);
            holder.checkBox.setText(reportItem);
            // Each bind creates a fresh listener that replaces the one from the row's previous
            // position, so a toggle reports this row's reason.
            holder.checkBox.setOnCheckedChangeListener(new ReportCheckedListener(this, reportItem));
        }
        return convertView;
    }
}
