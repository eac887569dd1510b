/*
 * Keeps the main-image check boxes in step with fragment.mainImgIndex, using each box's tag as its
 * row position. Boxes without a tag are ignored.
 */
package com.jd.lib.story.fragment;

import android.widget.CompoundButton;

import com.jingdong.jdsdk.mta.JDMtaUtils;

class MainImageCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final StoryEditFragment fragment;

	MainImageCheckedListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getTag() != null) {
			int index = (Integer) (buttonView.getTag());

			// Unchecking the current main image is undone, so the main image cannot be cleared by
			// tapping it.
			if (!isChecked) {
				if (fragment.mainImgIndex == index) {
					buttonView.setChecked(true);
				}

			} else {
				// Checking another row moves mainImgIndex and redraws the list, and the redraw
				// unchecks the old row.
				if (fragment.mainImgIndex != index) {
					fragment.mainImgIndex = index;
					fragment. mAdapter.notifyDataSetChanged();
					JDMtaUtils.sendCommonData
							(fragment.getActivity(),
									"StoryEdit_SelectMainPicture",
									"", "onClick",
									fragment, "",
									"", "", "Story_TellStoryEdit", "");		
				}
			}

		}

	}

}
