/*
 * Shows a flat content list as rows of a fixed number of columns inside a list. setColumns splits
 * mContent into GridRow entries whose cells map a column index to a content position. getCount and
 * getItem work on those rows, while getDataSize and getContentItem work on the content. getView
 * lays out each row as weighted LinearLayout cells whose views come from a ListItemViewProvider.
 * It tags each cell with its content position and the parent list, so onClick can report the
 * content position to an OnItemClickListener.
 */
package com.jd.lib.story.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GridAdapter extends BaseListAdapter implements View.OnClickListener, View.OnLongClickListener {
	private int columns = 1;
	private boolean alternateBackground = false;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private int dividerResId = -1;
	/**
	 * Width of the dividers between cells, in pixels, read from a dimension resource in both
	 * constructors.
	 */
	private float dividerWidth = 1f;

	/**
	 * Built by setColumns, which only appends; notifyDataSetChanged clears it before rebuilding.
	 */
	private ArrayList<GridRow> rows = new ArrayList<GridAdapter.GridRow>();

	private ListItemViewProvider itemViewProvider;

	public GridAdapter(Context c) {
		super(c);
		dividerWidth = c.getResources().getDimension(R.dimen.lib_story_grid_verdivider_width);
	}

	/**
	 * Stores the given list as mContent without building rows; rows appear once setColumns or
	 * notifyDataSetChanged runs.
	 */
	public GridAdapter(Context c, ArrayList mContent, ListItemViewProvider itemViewProvider) {
		super(c);
		this.mContent = mContent;
		this.itemViewProvider = itemViewProvider;
		dividerWidth = c.getResources().getDimension(R.dimen.lib_story_grid_verdivider_width);
	}

	/**
	 * paddingBottom is always reset to 0; getView applies these values to each row's root layout.
	 */
	public final void setItemPadding(int paddingLeft, int paddingTop, int paddingRight) {
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = 0;
	}

	public final void setItemViewProvider(ListItemViewProvider itemViewProvider) {
		this.itemViewProvider = itemViewProvider;
	}

	@Override
	public void notifyDataSetChanged() {
		// setColumns 会向 rows 追加行，所以刷新前先清空
		if (rows != null) {
			rows.clear();
		}

		setColumns(columns);
		super.notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	public final void setColumns(final int colCount) {
		// A count of zero or less leaves columns and rows unchanged. Calling this while rows is
		// not empty adds a second set of rows, so outside notifyDataSetChanged call it only on a
		// fresh adapter.
		if (colCount > 0) {
			if (rows == null) {
				rows = new ArrayList<GridAdapter.GridRow>();
			}
			this.columns = colCount;
			int count = mContent.size();
			int rowCount = 0;
			// 计算行数
			if (count % columns == 0) {
				rowCount = count / columns;
			} else {
				rowCount = count / columns + 1;
			}
			// 记录每行的数据编号
			for (int row = 0; row < rowCount; row++) {
				final GridRow gridRow = new GridRow();
				for (int col = 0; col < colCount; col++) {
					final HashMap<Integer, Object> map = new HashMap<Integer, Object>();
					// 当前项的内容编号
					int position = row * colCount + col;
					if (position < count) {
						map.put(col, position);
						gridRow.cells.add(map);
					}
				}
				rows.add(gridRow);
			}
		}
	}

	/**
	 * 获取总的内容数据条数，而非所占的行数
	 */
	public final int getDataSize() {
		return mContent.size();
	}

	public Object getContentItem(final int index) {
		return mContent.get(index);
	}

	@Override
	public int getCount() {
		// Counts rows, not items: 5 items in 2 columns report 3.
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout rootLayout;
		
		// Any recycled view that is not a LinearLayout is dropped and a new row is inflated.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			rootLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.lib_story_new_liner_item,
					parent, false);
		} else {
			rootLayout = (LinearLayout) convertView;
		}

		if (alternateBackground) {
			if (position % 2 == 0) {
				rootLayout.setBackgroundColor(Color.rgb(0xef, 0xe8, 0xdf));
			} else {
				rootLayout.setBackgroundColor(0xfff3efea);
			}
		}

		rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// With no content, the row is returned with only its padding and background set.
		if (mContent.size() > 0) {
			GridRow gridRow = (GridRow) rows.get(position);
			int size = gridRow.cells.size();

			LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1F);
			// Cell containers are created on first use and kept in the recycled row, so child i
			// always belongs to column i.
			for (int i = 0; i < columns; i++) {

				LinearLayout topLayout = (LinearLayout) rootLayout.getChildAt(i);

				if (topLayout == null) {
					topLayout = new LinearLayout(mContext);
					rootLayout.addView(topLayout, topLayoutParams);
				}
				View cellView = topLayout.getChildAt(0);

				// A cell with content gets its position as the plain tag and the list as a keyed
				// tag; onClick needs both.
				if (i < size) {// 当前行的第i列对应的是有内容的
					HashMap<Integer, Object> map = (HashMap<Integer, Object>) gridRow.cells.get(i);

					int itemPosition = (Integer) map.get(i);
					topLayout.setTag(itemPosition);
					topLayout.setTag(R.id.lib_story_key_parentView, parent);
					// The first time a cell is filled, the provider creates its view. Afterwards
					// the existing view is passed back for rebinding and the returned view is not
					// attached, so the provider must fill and reuse the view it is given.
					if (cellView == null) {
						cellView = itemViewProvider.getListItemView(itemPosition, null, parent, mContext, mContent);
						
						topLayout.addView(cellView, topLayoutParams);
						
						// Dividers follow every column except the last, and are added only
						// together with a newly created cell view.
						if (dividerResId > 0 && i < columns - 1) {
							ImageView divider = new SimpleDraweeView(mContext);
							divider.setBackgroundResource(dividerResId);

							LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams((int) dividerWidth,
									LinearLayout.LayoutParams.MATCH_PARENT);

							topLayout.addView(divider, dividerParam);

						}
					} else {
						cellView = itemViewProvider.getListItemView(itemPosition, cellView, parent, mContext, mContent);
					}

					topLayout.setVisibility(View.VISIBLE);
					topLayout.setOnClickListener(this);
					topLayout.setOnLongClickListener(this);
				} else {// 当前行的第i列不含有内容
					// INVISIBLE rather than GONE keeps the empty cells' space, so a short last row
					// keeps the same cell widths as full rows; clearing the listeners stops taps
					// on those cells.
					topLayout.setVisibility(View.INVISIBLE);
					topLayout.setOnClickListener(null);
					topLayout.setOnLongClickListener(null);
				}
			}
		}

		return rootLayout;
	}

	public final static class GridRow {
		public ArrayList<HashMap<Integer, Object>> cells;

		public GridRow() {
			cells = new ArrayList<HashMap<Integer, Object>>();
		}
	}

	public static interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position);
	}

	public static interface OnItemLongClickListener {
	}

	private OnItemLongClickListener longClickListener;
	private OnItemClickListener itemClickListener;

	@Override
	public boolean onLongClick(View v) {
		// Consumes the long press only when a long-click listener is set and the cell has its
		// child view and list tag; otherwise it returns false.
		if (v instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) v;
			View content = parent.getChildAt(0);
			Object adapterViewObject = v.getTag(R.id.lib_story_key_parentView);
			if (longClickListener != null && content != null && adapterViewObject != null
					&& adapterViewObject instanceof AdapterView<?>) {
				int position = (Integer) v.getTag();
				// 消费长按事件
				return true;
			}
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		// 所有子view均监听此方法进行点击事件的回调。即父view的监听响应。子view的不响应。
		if (v instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) v;
			View content = parent.getChildAt(0);
			// View列表
			Object adapterViewObject = v.getTag(R.id.lib_story_key_parentView);
			if (itemClickListener != null && content != null && adapterViewObject != null
					&& adapterViewObject instanceof AdapterView<?>) {
				// 获取每一个View对应的数据编号
				int position = (Integer) v.getTag();
				itemClickListener.onItemClick((AdapterView<?>) adapterViewObject, content, position);
			}
		}
	}

	public final void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

}
