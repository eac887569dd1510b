/*
 * Click handler that closes the JDDialog it was built with, whichever view is clicked.
 */
package com.jd.lib.story.ui;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

final class DialogDismissListener implements View.OnClickListener {
  final TopicStoryHeader header;

  final JDDialog dialog;

  DialogDismissListener(TopicStoryHeader storyHeader, JDDialog jdDialog) {
    header = storyHeader;
    dialog = jdDialog;
  }

  public final void onClick(View paramView) {
    dialog.dismiss();
  }
}
