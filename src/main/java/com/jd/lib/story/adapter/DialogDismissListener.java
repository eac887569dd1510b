/*
 * Handles the cancel button of the delete confirmation: it only closes the dialog and leaves the
 * story untouched.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jingdong.common.ui.JDDialog;

final class DialogDismissListener implements View.OnClickListener {

	final DeleteClickListener owner;

	final JDDialog dialog;

	DialogDismissListener(DeleteClickListener owner, JDDialog jdDialog) {
		super();
		this.owner = owner;
		dialog = jdDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
