/*
 * Handles the give-up button of the leave dialog: deletes the stored draft under the same key as
 * STORY_EDIT_ID, closes the dialog, reports the tap and finishes the host activity without saving.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jingdong.common.database.table.StoryEditTable;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class GiveupClickListener implements View.OnClickListener{
	final StoryEditFragment fragment;
	final JDDialog dialog;

	GiveupClickListener(StoryEditFragment fragment, JDDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		StoryEditTable.delete("000001");	
		dialog.dismiss();
		/**
		 * 返回是点击放弃大作埋点ID 
		 */
		JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryEdit_GiveupEdit", 
				"", "onClick",
				fragment.getCurrentFragment(), "", 
				"", "", "Story_TellStoryEdit", "");
		fragment.editStoryActivity.getThisActivity().finish();
	}

}
