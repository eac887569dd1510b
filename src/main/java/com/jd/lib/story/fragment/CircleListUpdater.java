/*
 * Redraws the circle area from fragment.userCircles on the UI thread. With circles it sets the
 * relate title, hides the right arrow, builds the grid adapter on first use, sizes and shows the
 * grid, and turns the down arrow to 180 degrees; with none it hides the grid and the chosen name,
 * shows the right arrow and sets the add-circle title.
 */
package com.jd.lib.story.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.story.R;
import com.jingdong.jdsdk.utils.DPIUtil;

class CircleListUpdater implements Runnable {
	final StoryEditFragment fragment;

	CircleListUpdater(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.userCircles != null && fragment.userCircles.size() > 0) {
			// getString needs an attached fragment, so the list branch does nothing once the
			// fragment is detached.
			if (fragment.getActivity() != null) {
				fragment.circleTitle.setText(fragment
						.getString(R.string.lib_story_edit_relate_circle));
				fragment.mRightArrow.setVisibility(View.GONE);
				if (fragment.circleGridView != null) {
					if (fragment.gridViewAdapter == null) {
						fragment.buildGridViewAdapter();
					}
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.circleGridView.getLayoutParams();
					// More than 4 circles get a 100 dp grid and up to 4 get 50 dp; for example 5
					// circles give 100 dp and 4 give 50 dp.
					if(fragment.userCircles.size() > 4){
						params.height= DPIUtil.dip2px(100);
					}else{
						params.height= DPIUtil.dip2px(50);
					}
					fragment .circleGridView.setLayoutParams(params);
					
					fragment.circleGridView
							.setAdapter(fragment.gridViewAdapter);
					fragment.circleGridView.setVisibility(View.VISIBLE);
				}
				fragment.objectAnimationRotate(fragment.mDownArrow,
						100, true);
			}
		} else {
			fragment.checkedTextView.setVisibility(View.GONE);
			fragment.circleGridView.setVisibility(View.GONE);
			fragment.mRightArrow.setVisibility(View.VISIBLE);
			if (fragment.getActivity() != null) {
				fragment.circleTitle.setText(fragment.getString(R.string.lib_story_edit_relate_circle_add));			
			}	 
		}
	}

}
