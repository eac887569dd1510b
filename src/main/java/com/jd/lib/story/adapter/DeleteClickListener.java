/*
 * Starts the delete of one of the user's stories. The tapped delete button's story is tracked,
 * then a confirm dialog is shown whose buttons lead to DialogDismissListener or
 * DeleteConfirmListener.
 */
package com.jd.lib.story.adapter;

import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.fragment.MyStoryFragment;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.jdsdk.mta.JDMtaUtils;

final class DeleteClickListener implements View.OnClickListener {

	final MyStoryAdapter owner;

	DeleteClickListener(MyStoryAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// MyStoryAdapter.bindView puts the row's StoryItem on the delete button; a null tag shows
		// no dialog.
		final StoryItem item = (StoryItem) v.getTag();

		if (item != null) {
			JDMtaUtils.sendCommonData(owner.mContext, "Own_Delete", item.storyId, "onClick", owner.getCurrentFragment(), "", MyStoryFragment.class,"");
			// The adapter's context must be a StoryActivityHost or this cast throws
			// ClassCastException; DeleteConfirmListener later uses it for the login check and the
			// request.
			final StoryActivityHost activity = (StoryActivityHost) owner.mContext;
			// 此处代码为确认是否删除界面
			JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(owner.mContext,
					owner.mContext.getString(R.string.lib_story_my_deleted_title),
					owner.mContext.getString(R.string.lib_story_my_deleted_message), owner.mContext.getString(com.jingdong.common.R.string.cancel),
					owner.mContext.getString(com.jingdong.common.R.string.alert_comment_discuss_ok));

			// The left button ("cancel") only dismisses; the right one ("OK") runs the delete.
			jdDialog.negButton.setOnClickListener(new DialogDismissListener(this, jdDialog));

			// Passing this lets RefreshListRunnable reach the adapter through owner.owner after
			// the request finishes.
			jdDialog.posButton.setOnClickListener(new DeleteConfirmListener(this, activity, item, jdDialog));
			jdDialog.show();
		}

	}
}
