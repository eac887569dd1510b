/*
 * Handles the confirm button: it starts the login-checked delete and closes the dialog.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.ui.JDDialog;

final class DeleteConfirmListener implements View.OnClickListener {

	final DeleteClickListener owner;

	/**
	 * activity and item are read later by LoginDeleteRunnable and PostToUiRunnable through this
	 * object.
	 */
	DeleteConfirmListener(DeleteClickListener owner, StoryActivityHost activity, StoryItem item,
			JDDialog jdDialog) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.item = item;
		dialog = jdDialog;
	}

	final StoryActivityHost activity;

	final StoryItem item;
	
	final JDDialog dialog;

	@Override
	public final void onClick(View v) {

		// 登录后执行删除
		activity.startForCheckLogin(new LoginDeleteRunnable(this), null);
		// The dialog closes as soon as the login check starts, not when the delete finishes.
		dialog.dismiss();
	}

}
