/*
 * Called by the product strip after a product is removed, with the number left. At zero it hides
 * the product section, then imgCountChanged refreshes both lists.
 */
package com.jd.lib.story.fragment;

import android.view.View;

import com.jd.lib.story.adapter.SelectedImageAdapter;

class ProductDeleteListener implements SelectedImageAdapter.OnDeleteListener {
	final StoryEditFragment fragment;

	ProductDeleteListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelLintener(int num) {
		if (num <= 0) {

			fragment.mProductLL.setVisibility(View.GONE);
		}
		fragment.imgCountChanged();
	}

}
