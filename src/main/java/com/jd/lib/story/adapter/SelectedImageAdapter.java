/*
 * Shows a row of picked images, optionally letting the user remove them. Each image is either a
 * local file decoded here or a remote URL handed to the image loader. The adapter keeps the list
 * passed in, so onClick removes from the caller's list and reports the remaining count through
 * OnDeleteListener. Decoded local bitmaps are kept on each entity behind a SoftReference, so
 * rebinding reuses them until they are cleared or recycled.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.ImgBaseEntity;
import com.jd.lib.story.util.BaseHolder;
import com.jd.lib.story.util.BitmapUtils;
import com.jingdong.common.utils.JDImageUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 图片选择适配器
 */
public final class SelectedImageAdapter extends BaseAdapter implements View.OnClickListener {

	private ArrayList<ImgBaseEntity> entities;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Applied only when a row is first inflated: it wires that row's delete button to this adapter
	 * and makes it visible.
	 */
	private boolean editable;

	public SelectedImageAdapter(Context context,
			ArrayList<ImgBaseEntity> entities, boolean editable,
			OnDeleteListener deleteListener) {
		super();
		this.context = context;
		this.entities = entities;
		this.editable = editable;
		this.inflater = LayoutInflater.from(context);
		this.deleteListener = deleteListener;
	}

	@Override
	public final int getCount() {
		return entities.size();
	}

	@Override
	public final Object getItem(int position) {

		int count = getCount();
		// Returns null outside 0 to count-1 rather than throwing.
		if (position < 0 || position >= count)
			return null;
		return entities.get(position);

	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ImgViewHolder holder = null;

		if (rowView == null) {
			rowView = inflater.inflate(
					R.layout.lib_story_fragment_img_h_listview_item, null,
					false);

			holder = new ImgViewHolder();
			holder.selectedImage = (ImageView) rowView
					.findViewById(R.id.selectedImg);
			holder.deleteButton = (ImageView) rowView.findViewById(R.id.delete);

			if (editable) {
				holder.deleteButton.setOnClickListener(this);
				holder.deleteButton.setVisibility(View.VISIBLE);
			}

			rowView.setTag(holder);
		}
		holder = (ImgViewHolder) rowView.getTag();

		final ImgBaseEntity tmp2 = entities.get(position);
		// Tagging the delete button with this row's entity lets one listener remove the right item
		// even after rows are recycled.
		holder.deleteButton.setTag(tmp2);
		holder.obj = tmp2;

		holder.selectedImage.setVisibility(View.VISIBLE);
		// An empty wareId marks imgURL as a local path; any other value sends it to JDImageUtils
		// as a URL.
		if (tmp2.wareId.equals("")) { // 传入的是path
			int size = context.getResources().getDimensionPixelSize(
					R.dimen.lib_story_select_img_gradient);
			// Decodes only when there is no cached bitmap, the reference was cleared, or the
			// bitmap was recycled. The dimension is passed as the target size, and the new RGB_565
			// result is cached again.
			Bitmap bm = tmp2.refBitmap != null ?  tmp2.refBitmap.get()
					: null;
			if (bm == null || bm.isRecycled()) {
				bm = BitmapUtils.getResizeBitmap(tmp2.imgURL,
						size, Bitmap.Config.RGB_565);
			        
				tmp2.refBitmap = new SoftReference<Bitmap>(
						bm);
			}

			holder.selectedImage.setImageBitmap(bm);
		} else {// 传入的是url
			JDImageUtils.displayImage(tmp2.imgURL,
					holder.selectedImage);
		}

		return rowView;
	}

	public interface OnDeleteListener {
		/**
		 * Receives the number of images left after a removal, not the removed position.
		 */
		void onDelLintener(int position);
	}

	private OnDeleteListener deleteListener;

	@Override
	public final void onClick(View v) {
		// 图片删除点击事件
		final ImgBaseEntity tmp = (ImgBaseEntity) v.getTag();
		if (tmp != null) {
			// Removal is by object, so it relies on the entity's equals; the listener then gets
			// the new size, for example 2 after removing one of 3.
			entities.remove(tmp);
			if (deleteListener != null)
				deleteListener.onDelLintener(entities.size());

		}

	}

	public final class ImgViewHolder extends BaseHolder {

		public ImageView selectedImage;

		public ImageView deleteButton;

	}

}
