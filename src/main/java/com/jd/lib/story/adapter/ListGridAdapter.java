/*
 * A grid adapter whose content lookup is bounds-checked; rows, views and clicks all come from
 * GridAdapter.
 */
package com.jd.lib.story.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * getContentItem 越界时返回 null 的 GridAdapter
 * 
 */

public final class ListGridAdapter extends GridAdapter {

	public ListGridAdapter(Context c, ArrayList mContent,ListItemViewProvider itemViewProvider) {
		super(c,mContent,itemViewProvider);
		
	}

	@Override
	public Object getContentItem(final int index) {
			
		final int count = getDataSize();
		// With 3 items, both -1 and 3 return null instead of throwing.
		if (index < 0 || index >= count)
			return null;
		return mContent.get(index);

	}
}
