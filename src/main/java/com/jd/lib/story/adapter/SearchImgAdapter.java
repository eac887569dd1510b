/*
 * Shows search results as a one-column list of product rows, each with an image, name, price,
 * comment count and check box, with the adapter acting as its own item view provider. Check box
 * changes go to the listener given at construction, the button's tag holding the row's
 * SearchResultEntity. Image taps go to one shared SearchImgClickListener, which uses the dialog
 * and big-image size kept in this adapter's package-private fields.
 */
package com.jd.lib.story.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.SearchResultEntity;
import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;

/**
 * A single-column product list. Its check boxes report to an OnImgCheckedChangedListener, and its images
 * open an enlarged view in a dialog.
 */
public final class SearchImgAdapter extends GridAdapter implements CompoundButton.OnCheckedChangeListener, ListItemViewProvider
{

    /**
     * May be null, in which case onCheckedChanged drops the change.
     */
    private ImgSelectAdapter.OnImgCheckedChangedListener listener;

    /**
     * Built by SearchImgClickListener on the first image tap, then reused for every later tap.
     */
    Dialog dialog = null;
    int bigImgWidth;
    int bigImgHeight;

    public SearchImgAdapter(Context context, ImgSelectAdapter.OnImgCheckedChangedListener imgCheckedListener)
    {
        super(context);
        this.setItemViewProvider(this);
        setColumns(1);
        listener = imgCheckedListener;
        bigImgWidth = context.getResources().getDimensionPixelSize(R.dimen.lib_story_big_img_width);
        bigImgHeight = context.getResources().getDimensionPixelSize(R.dimen.lib_story_big_img_height);
    }

    @Override
    public View getListItemView(final int postion, View convertView, ViewGroup parent, Context context, ArrayList items)
    {
        SearchResultEntity entity = (SearchResultEntity) items.get(postion);
        // A row is built only when no recycled view is offered, so the check box listener is
        // attached once per view and never stacked on rebinding.
        if (null == convertView)
        {
            SearchViewHolder holder = new SearchViewHolder();
            convertView = mInflater.inflate(R.layout.lib_story_fragment_img_search_item, null, false);
            holder.image = (ImageView) convertView.findViewById(R.id.product_item_image);
            holder.comment = (TextView) convertView.findViewById(R.id.product_item_good);
            holder.name = (TextView) convertView.findViewById(R.id.product_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.product_item_jdPrice);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectImgBt);
            holder.checkBox.setOnCheckedChangeListener(this);
            convertView.setTag(holder);
        }

        SearchViewHolder holder = (SearchViewHolder) convertView.getTag();
        // The tag is replaced before setChecked below, so any onCheckedChanged that setChecked
        // fires on a recycled row carries this row's entity.
        holder.checkBox.setTag(entity);

        holder.name.setText(entity.name);
        holder.price.setText(context.getString(R.string.lib_story_search_jdprice, entity.mJdPrice));
        holder.comment.setText(context.getString(R.string.lib_story_search_comment, entity.mConment));

        if (entity.isSelected)
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }
        holder.image.setOnClickListener(imageClickListener);
        // SearchImgClickListener reads the entity back from this key to get the image URL.
        holder.image.setTag(R.id.lib_story_key_imgchecked_key, entity);
        JDImageUtils.displayImage(entity.imgURL, holder.image);
        return convertView;
    }

    /**
     * One listener serves every row and tells them apart only by the entity tag set in
     * getListItemView.
     */
    private View.OnClickListener imageClickListener = new SearchImgClickListener(this);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (listener != null)
        {
            listener.onImgCheckedChanged(buttonView, isChecked);
        }
    }

    private final class SearchViewHolder
    {
        public ImageView image;
        public TextView name;
        public TextView price;
        public TextView comment;
        public CheckBox checkBox;
    }
}
