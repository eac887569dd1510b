/*
 * Handles a tap on a product in the story detail list. It logs the product id, then opens the
 * product detail page with the id as a long and a SourceEntity tagged "story" with the story id.
 */
package com.jd.lib.story.fragment;

import android.os.Bundle;
import android.view.View;

import com.jd.lib.story.entity.Product;
import com.jingdong.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.jingdong.common.entity.SourceEntity;
import com.jingdong.jdsdk.mta.JDMtaUtils;

class ProductClickListener implements View.OnClickListener{
    final StoryDetailFragment.StoryDetailAdapter adapter;
    final Product product;
    ProductClickListener(StoryDetailFragment.StoryDetailAdapter adapter, Product product){
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        JDMtaUtils.sendCommonData(adapter.fragment.getActivity(),
                "StoryPicture_Productid", product.id, "",
                adapter.fragment, adapter.fragment.mPageId, "", "", "Story_StoryPicDetailView");
        //跳转到详情页面进行购物
        Bundle bundle = new Bundle();
        // Long.parseLong throws NumberFormatException for a null or non-numeric id such as "12ab".
        // By then the analytics call above has already been sent, but navigation is skipped.
        bundle.putLong("id", Long.parseLong(product.id));
        bundle.putSerializable("source", new SourceEntity("story", adapter.fragment.storyId));
        // Starts from the adapter's mContext rather than from the fragment's activity.
        DeeplinkProductDetailHelper.startProductDetail(adapter.mContext, bundle);
    }
}
