/*
 * Base header container that adds a subclass-built content layout as its child, full width and
 * headerHeight tall, and keeps it at the bottom through gravity.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class AbstractHeaderView extends LinearLayout {
	
	public AbstractHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		android.widget.LinearLayout.LayoutParams lp = new LayoutParams(
				-1, headerHeight);
		// This runs inside the superclass constructor, so subclass fields are not set yet; only
		// inflater, assigned above, is usable.
		contentLayout = createContentLayout();
		this.addView(contentLayout, lp);
		this.setGravity(Gravity.BOTTOM);
	}
	
	protected int headerHeight = 0;
	private LinearLayout contentLayout;
	protected LayoutInflater inflater;
	
	public abstract LinearLayout createContentLayout();
}
