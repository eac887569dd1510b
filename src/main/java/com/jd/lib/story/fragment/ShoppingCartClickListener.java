/*
 * Opens the shopping cart screen from the fragment's activity with an empty Bundle and the flag
 * true. Nothing from the story is passed along.
 */
package com.jd.lib.story.fragment;

import android.os.Bundle;
import android.view.View;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;

class ShoppingCartClickListener implements View.OnClickListener{
    final StoryDetailFragment fragment;

    ShoppingCartClickListener(StoryDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        DeepLinkCommonHelper.startShoppingCartActivity(fragment.getActivity(),
                bundle, true);
    }
}
