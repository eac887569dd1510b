/*
 * Toggles the circle choice for one grid cell. Picking a new cell records its index and id, shows
 * its name in checkedTextView and folds the grid; tapping the cell already chosen clears the
 * choice and its check mark.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.entity.CircleEntity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class CircleItemClickListener implements View.OnClickListener {
	final CircleGridAdapter adapter;
	final int position;
	final CircleEntity userCircle;
	final StoryEditFragment.Holder holder;

	CircleItemClickListener(CircleGridAdapter adapter, int position,
			CircleEntity userCircle, StoryEditFragment.Holder holder) {
		this.adapter = adapter;
		this.position = position;
		this.userCircle = userCircle;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (position != adapter.fragment.checkedCircleIndex) {
			adapter.fragment.checkedCircleIndex = position;
			// checkedTextView is made visible and checked only the first time a circle is picked;
			// later picks only change its text.
			if (adapter.fragment.checkedTextView.getVisibility() == View.GONE) {
				adapter.fragment.checkedTextView.setVisibility(View.VISIBLE);
				adapter.fragment.checkedTextView.setChecked(true);
			}
			adapter.fragment.checkedTextView.setText(userCircle.getName());
			adapter.fragment.checkedCircleId = userCircle.getId();

			// The down arrow is shown so the folded grid can be opened again through
			// ActionClickListener.
			adapter.fragment.mDownArrow.setVisibility(View.VISIBLE);
			adapter.fragment.objectAnimationRotate(
					adapter.fragment.mDownArrow, 100, false);
			adapter.fragment.circleGridView.setVisibility(View.GONE);

			JDMtaUtils.sendCommonData(adapter.fragment.getActivity(),
					"StoryEdit_ChooseCommunity", "",
					"onClick", adapter.fragment, "", "",
					"", "Story_TellStoryEdit", "");

		} else {
			adapter.fragment.mDownArrow.setVisibility(View.GONE);
			// Resetting to -1 and an empty id means publishStory sends no circle link and the
			// adapter marks no row.
			adapter.fragment.checkedCircleIndex = -1;
			holder.name.setChecked(false);
			holder.name.setCompoundDrawables(null, null, null, null);
			holder.name.setCompoundDrawablePadding(0);
			adapter.fragment.checkedTextView.setVisibility(View.GONE);
			adapter.fragment.checkedCircleId = "";
		}

	}

}
