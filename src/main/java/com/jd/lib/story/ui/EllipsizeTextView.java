/*
 * TextView that truncates the text itself: it keeps the last text set from outside, and on the
 * first draw after a text or max-lines change it rebuilds the shown text to fit in maxLines lines
 * ending in "...". It measures with a StaticLayout that uses the view's paint, padded width and
 * line spacing, and the settingText flag lets its own setText calls through without replacing the
 * saved original.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizeTextView extends TextView {

	private boolean needsEllipsize;
	private final List<Object> listeners = new ArrayList<Object>();
	private String originalText;
	private boolean ellipsized;
	private boolean settingText;
	private int maxLines;
	private boolean maxLinesSet;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	public EllipsizeTextView(Context context) {
		super(context);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {

	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLines = maxlines;
		maxLinesSet = true;
		needsEllipsize = true;
	}

	@Override
	public int getMaxLines() {
		// -1 means no limit was set through this class, and onDraw then shows the full text.
		return maxLinesSet ? maxLines : -1;
	}

	@Override
	/**
	 * 设置行间距
	 * @param add 额外增加的行离
	 * @param mult 乘积系数
	 */
	public void setLineSpacing(float add, float mult) {
		// Stored so that buildLayout measures with the same spacing the view draws with.
		lineSpacingExtra = add;
		lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!settingText) {
			originalText = text.toString();
			needsEllipsize = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean newEllipsized;
		if (needsEllipsize) {
			super.setEllipsize(null);
			String nText = null;
			int nMaxLine = getMaxLines();
			if (-1 != nMaxLine) {
				Layout layout = buildLayout(originalText);
				if (layout.getLineCount() > nMaxLine) {
					// Example: with maxLines 2 and a four-line layout whose second line ends at
					// offset 40, the first 40 characters are kept, then trimmed one at a time
					// until they plus "..." lay out in two lines.
					int nEnd = layout.getLineEnd(nMaxLine - 1);
					String nSrc = originalText.substring(0, nEnd);
					// drop trailing characters until the text plus "..." fits
					while (buildLayout(nSrc + "...").getLineCount() > nMaxLine) {
						nSrc = nSrc.substring(0, nSrc.length() - 1);
					}
					nText = nSrc + "...";
					newEllipsized = true;
				} else {
					nText = originalText;
					newEllipsized = false;
				}
			} else {
				nText = originalText;
				newEllipsized = false;
			}
			// Skipping an unchanged text avoids another text change and redraw; the flag keeps
			// onTextChanged from saving the shortened text as the new original.
			if (!nText.equals(getText())) {
				settingText = true;
				try {
					setText(nText);
				} finally {
					settingText = false;
				}
			}
			needsEllipsize = false;
			if (newEllipsized != ellipsized) {
				ellipsized = newEllipsized;
				for (Object obj : listeners) {
				}
			}
		}
		super.onDraw(canvas);
	}

	private Layout buildLayout(String text) {
		// The width is the view width less horizontal padding, so the measurement matches the
		// laid-out view.
		return new StaticLayout(text, getPaint(), getWidth()
				- getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineSpacingExtra, false);
	}
}
