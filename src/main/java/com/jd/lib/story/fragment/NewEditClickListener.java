/*
 * Handles the new-story button of the draft question: closes the dialog and reports the tap,
 * leaving the editor empty. Since drafts share one key, the next saved draft overwrites the stored
 * one.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class NewEditClickListener implements View.OnClickListener{
	final StoryEditFragment fragment;
	final JDDialog dialog;

	NewEditClickListener(StoryEditFragment fragment, JDDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();	
		/**
		 * 新建故事埋点ID
		 */
		JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryEdit_EditNew", 
				"", "onClick",
				fragment, "", 
				"", "", "Story_TellStoryEdit", "");
	}
	

}
