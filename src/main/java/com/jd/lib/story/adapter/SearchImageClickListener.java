/*
 * Opens a preview of a search result image when its thumbnail is tapped. The entity comes from the
 * view's keyed tag, and its URL is rewritten to the /n1 path segment. The image is then loaded
 * into a new view placed in the owning adapter's single, lazily created dialog, sized imageWidth
 * by imageHeight.
 */
package com.jd.lib.story.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.SearchResultEntity;
import com.jingdong.common.utils.JDImageUtils;

/**
 * OnClickListener for search result image clicks.
 * Shows a preview dialog of the full-size image.
 */
final class SearchImageClickListener implements View.OnClickListener {
    final SearchResultAdapter owner;

    SearchImageClickListener(SearchResultAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        SearchResultEntity tag = (SearchResultEntity) view.getTag(R.id.lib_story_key_imgchecked_key);
        ImageView imageView = new SimpleDraweeView(owner.mContext);
        imageView.setImageResource(R.drawable.lib_story_search_list_item_bg);
        String imgUrl = tag.imgURL;

        // switch the image URL to the /n1 size variant
        if (imgUrl.indexOf("/n1") == -1) {
            // Tokens are tried from /n2 to /n7, and only the first one found is swapped, with
            // String.replace changing every occurrence of it. For example, .../n5/a.jpg becomes
            // .../n1/a.jpg, while a URL that already has /n1, or has none of these tokens, is kept
            // as is.
            if (imgUrl.indexOf("/n2") != -1) {
                imgUrl = imgUrl.replace("/n2", "/n1");
            } else if (imgUrl.indexOf("/n3") != -1) {
                imgUrl = imgUrl.replace("/n3", "/n1");
            } else if (imgUrl.indexOf("/n4") != -1) {
                imgUrl = imgUrl.replace("/n4", "/n1");
            } else if (imgUrl.indexOf("/n5") != -1) {
                imgUrl = imgUrl.replace("/n5", "/n1");
            } else if (imgUrl.indexOf("/n6") != -1) {
                imgUrl = imgUrl.replace("/n6", "/n1");
            } else if (imgUrl.indexOf("/n7") != -1) {
                imgUrl = imgUrl.replace("/n7", "/n1");
            }
        }

        JDImageUtils.displayImage(imgUrl, imageView);
        // The dialog is built once and reused, so later taps only swap its content view.
        if (owner.previewDialog == null) {
            owner.previewDialog = new Dialog(owner.mContext);
            owner.previewDialog.requestWindowFeature(1);
            if (owner.previewDialog.getWindow() != null) {
                owner.previewDialog.getWindow().setBackgroundDrawableResource(R.drawable.lib_story_search_list_item_bg);
            }
            owner.previewDialog.setCancelable(true);
            owner.previewDialog.setCanceledOnTouchOutside(true);
        }
        owner.previewDialog.setContentView(imageView, new ViewGroup.LayoutParams(owner.imageWidth, owner.imageHeight));
        owner.previewDialog.show();
    }
}
