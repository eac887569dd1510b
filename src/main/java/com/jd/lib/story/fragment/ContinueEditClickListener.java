/*
 * Handles the continue button of the draft question shown by showSaveHintDialog: closes the
 * dialog, reports the tap and loads the stored draft into the editor.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class ContinueEditClickListener implements View.OnClickListener{
	final StoryEditFragment fragment;
	final JDDialog dialog;

	ContinueEditClickListener(StoryEditFragment fragment, JDDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		/**
		 * 继续编辑埋点ID 
		 */
		JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryEdit_ContinueEdit", 
				"", "onClick",
				fragment, "", 
				"", "", "Story_TellStoryEdit", "");
		// Draft items are appended to whatever entities and productsEntities already hold.
		fragment.getSavedStoryEditInfo();
	}
	

}
