/*
 * Handles clicks for three groups of views in the story editor: the add-picture button, the circle
 * name and down arrow that fold or unfold the circle grid, and the circle row that opens the
 * circle list screen. It reads and changes the fragment's package fields directly, with no state
 * of its own.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class ActionClickListener implements View.OnClickListener {
	final StoryEditFragment fragment;

	ActionClickListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Opens the album picker through getFromLocal; the picked paths come back to
		// onActivityResult under request code 4.
		if (R.id.lib_story_add_picture == v.getId()) {
			
			fragment.getFromLocal();

			JDMtaUtils
					.onClick(
							fragment.getActivity(),
							"StoryEdit_Add",
							StoryEditFragment.class
									.getName());

		} else if (R.id.selected_circle_name == v
				.getId() || R.id.edit_arrow_down  == v.getId()) {
			// A shown grid is folded and a hidden one unfolded; the adapter refresh on unfolding
			// redraws the check mark for checkedCircleIndex.
			if (fragment.circleGridView.getVisibility() == View.VISIBLE) {
				fragment. objectAnimationRotate(
						fragment.mDownArrow, 100,
						false);
				fragment.circleGridView.setVisibility(View.GONE);

			} else {
					fragment. objectAnimationRotate(
							fragment.mDownArrow, 100,
							true);
				fragment.circleGridView.setVisibility(View.VISIBLE);

				fragment.gridViewAdapter
						.notifyDataSetChanged();
			}

			JDMtaUtils.sendCommonData(
					fragment.getActivity(),
					"StoryEdit_SendtoCommunity", "",
					 "onClick",
					fragment.getActivity(),
					"", "", "", "Story_TellStoryEdit",
					"");

		} else if (R.id.lib_story_edit_ll_relatived_circle == v
				.getId()) {
			// The circle list screen opens only when no circles are loaded and no circle is
			// chosen; coming back with code 7470 makes onActivityResult load the circles again.
			if(fragment.userCircles == null|| fragment.userCircles.size()==0)
			{
				if(fragment.checkedTextView.getVisibility() == View.GONE)
				{
					Intent intent = new Intent();
					intent.putExtra("requestCode", 7470);
					StoryNavigator.startStoryContainerForContextResult(fragment.getActivity(),
							CircleListFragment.class, intent,7470);
				}
				
			}
		}
	}

}
