/*
 * Computes the size of a square cell in a three-column grid. Screen width, less the horizontal
 * margin on both sides and two column gaps, is divided by three.
 */
package com.jd.lib.story.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jd.lib.story.R;

final public class GridItemSize {

	public int itemWidth;
	public int itemHeight;
	
	public GridItemSize(final Context context, final DisplayMetrics dm,final int columnSpace){

		int padding = context.getResources().getDimensionPixelSize(R.dimen.lib_story_activity_horizontal_margin);
		int screenWidth = dm.widthPixels - padding * 2;
		// Worked example: 1080 px wide, a 32 px margin and a 10 px gap give (1080 - 64 - 20) / 3 =
		// 332. The height is the same 332.
		itemWidth = (screenWidth - columnSpace * 2) / 3;
		itemHeight = (int) (itemWidth * 1.0);
	}
	
}
