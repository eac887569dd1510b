/*
 * Opens an enlarged copy of a tapped search-result image in the dialog kept on SearchImgAdapter.
 * Each tap builds a new image view and loads the entity's URL, with any /n2 to /n7 path segment
 * rewritten to /n1. That view then goes into the adapter's single dialog, sized to the adapter's
 * big-image dimensions.
 */
package com.jd.lib.story.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.SearchResultEntity;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.utils.Log;

final class SearchImgClickListener implements View.OnClickListener
{
    final SearchImgAdapter adapter;

    SearchImgClickListener (SearchImgAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v)
    {
        // The tapped view must carry the row's SearchResultEntity under this key, as
        // SearchImgAdapter sets it.
        SearchResultEntity entity = (SearchResultEntity) v.getTag(R.id.lib_story_key_imgchecked_key);
        ImageView tempImageView = new SimpleDraweeView(adapter.mContext);
        tempImageView.setImageResource(R.drawable.lib_story_search_list_item_bg);
        String strImgURL = entity.imgURL;
        // URLs already containing /n1 are kept; otherwise only the first of /n2 through /n7 found
        // is rewritten, at every place it occurs. Example: a URL containing /n4/ becomes the same
        // URL with /n1/ there.
        if (strImgURL.indexOf("/n1") == -1)
        {
            if (strImgURL.indexOf("/n2") != -1)
            {
                strImgURL = strImgURL.replace("/n2", "/n1");
            }
            else if (strImgURL.indexOf("/n3") != -1)
            {
                strImgURL = strImgURL.replace("/n3", "/n1");
            }
            else if (strImgURL.indexOf("/n4") != -1)
            {
                strImgURL = strImgURL.replace("/n4", "/n1");
            }
            else if (strImgURL.indexOf("/n5") != -1)
            {
                strImgURL = strImgURL.replace("/n5", "/n1");
            }
            else if (strImgURL.indexOf("/n6") != -1)
            {
                strImgURL = strImgURL.replace("/n6", "/n1");
            }
            else if (strImgURL.indexOf("/n7") != -1)
            {
                strImgURL = strImgURL.replace("/n7", "/n1");
            }
        }

        Log.i("StoryImgSearchAdapter", "---------------------->" + strImgURL);
        JDImageUtils.displayImage(strImgURL, tempImageView);

        // The dialog is created once and kept on the adapter; later taps only swap its content.
        if (adapter.dialog == null)
        {
            adapter.dialog = new Dialog(adapter.mContext);
            adapter.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adapter.dialog.getWindow().setBackgroundDrawableResource(R.drawable.lib_story_search_list_item_bg);
            adapter.dialog.setCancelable(true);
            adapter.dialog.setCanceledOnTouchOutside(true);// 设置点击dialog外部时dialog消失
        }
        // Replaces the previous tap's image view with this one, at the adapter's big-image width
        // and height.
        adapter.dialog.setContentView(tempImageView, new ViewGroup.LayoutParams(adapter.bigImgWidth, adapter.bigImgHeight));
        adapter.dialog.show();
    }
}
