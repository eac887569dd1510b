/*
 * Base footer container: the constructor adds the subclass-built content layout as its only child
 * and sizes its footer_content view to full width and wrapped height.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.lib.story.R;

public abstract class AbstractFooterView extends LinearLayout {
	
	
	public AbstractFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		// This runs inside the superclass constructor, so subclass fields are not set yet and only
		// inflater is ready; the layout it returns must hold a footer_content view.
		LinearLayout content = createContentLayout();
		this.addView(content);
		contentView = content.findViewById(R.id.footer_content);
		contentView.setLayoutParams(new LayoutParams(-1,-2));
	}

	
	private View contentView;
	protected LayoutInflater inflater;
	
	public abstract LinearLayout createContentLayout();
}
