/*
 * Dismisses the JDDialog given at construction whenever the attached view is clicked.
 */
package com.jd.lib.story.ui;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

final class TopicStoryHeaderDialogDismissListener implements View.OnClickListener {

    final TopicStoryHeader header;
    final JDDialog dialog;
    TopicStoryHeaderDialogDismissListener(TopicStoryHeader header, JDDialog dialog) {
        this.header = header;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
