/*
 * Lists search results one per row, each with an image, name, price, rating text and a selection
 * checkbox. Checkbox toggles go to the OnImgCheckedChangedListener given at construction. Tapping
 * an image opens a preview through one shared SearchImageClickListener, which reads the entity
 * from the image's keyed tag.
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
 * 搜索结果列表Adapter<br>
 * 
 */
public final class SearchResultAdapter extends GridAdapter implements
		CompoundButton.OnCheckedChangeListener, ListItemViewProvider {

		/**
		 * Construct of this class
		 * 
		 * @param context
		 *            Context
		 */
		public SearchResultAdapter(Context context, ImgSelectAdapter.OnImgCheckedChangedListener listener) {
			super(context);
			setItemViewProvider(this);
			setColumns(COL_NUM);
			this.listener = listener;
			// getDimensionPixelSize rounds to whole pixels; these sizes set the preview dialog's
			// content, not the row thumbnail.
			imageWidth = context.getResources().getDimensionPixelSize(R.dimen.lib_story_big_img_width);
			imageHeight = context.getResources().getDimensionPixelSize(R.dimen.lib_story_big_img_height);
		}

		private static final int COL_NUM = 1;

		/**
		 * Created on the first image tap by SearchImageClickListener and reused for every later
		 * preview.
		 */
		Dialog previewDialog = null;

		private ImgSelectAdapter.OnImgCheckedChangedListener listener;		
		int imageWidth;		
		int imageHeight;		
		/**
		 * One listener instance serves all rows, since each image carries its own entity in its
		 * tag.
		 */
		private View.OnClickListener clickListener = new SearchImageClickListener(this);
		
		private static final class SearchViewHolder {
			public ImageView image;
			public CheckBox checkBox;
			public TextView nameView;		
			public TextView priceView;
			public TextView commentView;
		}

		@Override
		public final View getListItemView(int position, View convertView, ViewGroup parent,
				final Context context, ArrayList table) {
			SearchViewHolder holder = null;

			final SearchResultEntity entity = (SearchResultEntity) table.get(position);

			if (convertView == null) {
				holder = new SearchViewHolder();
				convertView = mInflater.inflate(
						R.layout.lib_story_fragment_img_search_item, null, false);

				holder.image = (ImageView) convertView
						.findViewById(R.id.product_item_image);

				holder.commentView = (TextView) convertView
						.findViewById(R.id.product_item_good);
				
				holder.nameView = (TextView) convertView
						.findViewById(R.id.product_item_name);
				
				holder.priceView = (TextView) convertView
						.findViewById(R.id.product_item_jdPrice);
				
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.selectImgBt);
				// Set once on inflate, so the adapter stays the listener while the row is
				// recycled.
				holder.checkBox.setOnCheckedChangeListener(this);
				convertView.setTag(holder);
			} else {
				holder = (SearchViewHolder) convertView.getTag();
			}
			// The checkbox's plain tag holds the entity for toggle handling. The image uses a
			// keyed tag, and the row view's plain tag keeps the holder.
			holder.checkBox.setTag( entity); 
			
			holder.nameView.setText(entity.name);
			
			holder.priceView.setText(context.getString(R.string.lib_story_search_jdprice, entity.mJdPrice));
			
			// The no-comment string is used unless both mGood and mConment are set; then they are
			// joined with no separator, mGood first.
			String comment = context.getString(R.string.lib_story_no_comment);
			if( entity.mConment != null && entity.mGood != null) {
				comment = entity.mGood + entity.mConment;
			}
			
			holder.commentView.setText(comment);
						
			// Runs after the tag is set, so a change callback raised by setChecked sees this row's
			// entity.
			if( entity.isSelected) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			
			holder.image.setOnClickListener(clickListener);
			holder.image.setTag(R.id.lib_story_key_imgchecked_key, entity);

			JDImageUtils.displayImage(entity.imgURL, holder.image);
			
			return convertView;
		}

	
		@Override
		public final void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if( listener != null) {
				listener.onImgCheckedChanged(buttonView, isChecked);
			}
			
		}
}
