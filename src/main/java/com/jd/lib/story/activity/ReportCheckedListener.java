/*
 * Keeps the report screen's selected-reason collection and its submit button in step as each
 * reason checkbox is toggled.
 */
package com.jd.lib.story.activity;

import android.widget.CompoundButton;

/**
 * OnCheckedChangeListener for report item checkboxes.
 * Manages the submit button state based on selection.
 */
final class ReportCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ReportGridAdapter adapter;
    final String item;

    ReportCheckedListener(ReportGridAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checking adds the reason and enables submit. Unchecking removes it, and submit is
        // disabled only once the collection is empty. For example, check A, check B, then uncheck
        // A leaves one reason, so submit stays enabled.
        if (isChecked) {
            adapter.reportActivity.submitBt.setEnabled(true);
            adapter.reportActivity.checkedItems.add(item);
        } else {
            adapter.reportActivity.checkedItems.remove(item);
            if (adapter.reportActivity.checkedItems.size() == 0) {
                adapter.reportActivity.submitBt.setEnabled(false);
            }
        }
    }
}
