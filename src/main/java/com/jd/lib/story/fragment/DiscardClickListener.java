/*
 * Handles the save-draft button of the leave dialog: closes it, reports the tap, stores the
 * current story with saveStoryEditInfo and finishes the host activity.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class DiscardClickListener implements View.OnClickListener{	
	final StoryEditFragment fragment;
	final JDDialog dialog;

	DiscardClickListener(StoryEditFragment fragment, JDDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
		/**
		 * 返回是点击保存草稿埋点ID
		 */
		JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryEdit_SaveEdit", 
				"", "onClick",
				fragment.getCurrentFragment(), "", 
				"", "", "Story_TellStoryEdit", "");
		// The draft is written before finish, while the views still hold the text and the lists
		// their entities.
		fragment.saveStoryEditInfo();
		fragment.editStoryActivity.getThisActivity().finish();

	}
	
}
