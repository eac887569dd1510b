/*
 * Opens ImgSelectFragment for choosing linked products, passing the current products and the
 * selection limit. The chosen list comes back under request code 7462, and onActivityResult
 * replaces productsEntities with it.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.ImgBaseEntity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;

class AddProductsClickListener implements View.OnClickListener{
	final StoryEditFragment fragment;

	AddProductsClickListener(StoryEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		ArrayList<String> buffer = new ArrayList<String>();
		// Products travel as toJson strings; onActivityResult parses the returned strings back
		// into entities the same way.
		for (ImgBaseEntity obj : fragment.productsEntities) {
			buffer.add(obj.toJson());
		}
		intent.putExtra("key", buffer);// 图片集合
		intent.putExtra("key1", StoryEditFragment.MAX_PRODUCT_NUM);// 图片可选上限
		StoryNavigator. startStoryContainerForFragmentResult(
				fragment, ImgSelectFragment.class,
				intent, 7462);
		JDMtaUtils.onClick(
				fragment.getActivity(),
				"StoryEdit_AddProductid",
				StoryEditFragment.class.getName());
		
	}

}
