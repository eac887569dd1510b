/*
 * Each show() builds a fresh horizontal row with one TextView per amount, measures it before it is
 * laid out, and places it just above the anchor in window coordinates. The popup is focusable and
 * closes on an outside touch. A tap on an amount dismisses the popup, then reports that amount to
 * the listener passed to the same show() call.
 */
package com.jd.lib.story.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jingdong.jdsdk.utils.DPIUtil;

/**
 * The bonus popup: a row of bean amounts shown just above an anchor view. Picking one closes it
 * and reports the amount. isShowing() and dismiss() are PopupWindow's.
 */
public class StoryPopWindow extends PopupWindow {

    /** The amounts offered, in beans. */
    static final int[] AMOUNTS = {1, 5, 10};

    public StoryPopWindow() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is what lets PopupWindow handle outside
        // touches and the back key on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * side "left" aligns the popup with the anchor's left edge; anything else ("right") with its
     * right edge.
     */
    public void show(Context context, View anchor, String side,
            final BonusPopup.OnItemCheckedListener listener) {
        // Returns early while already showing, so a second tap does not replace the content under
        // an open popup.
        if (context == null || anchor == null || isShowing()) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundResource(R.drawable.lib_story_bonus_popup_bg);
        int pad = DPIUtil.dip2px(8);
        content.setPadding(pad, pad, pad, pad);
        for (final int amount : AMOUNTS) {
            TextView item = new TextView(context);
            item.setText(context.getString(R.string.lib_story_bonus_popup_item, amount));
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the listener runs with the popup already
                    // closed.
                    dismiss();
                    if (listener != null) {
                        listener.onItemChecked(amount);
                    }
                }
            });
            content.addView(item);
        }
        setContentView(content);
        // The popup is not laid out yet, so its width and height are read from an unconstrained
        // measure of its natural size.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // For any side but "left" the right edges line up: an anchor at x = 500 that is 100 wide,
        // with content 240 wide, gives x = 360.
        int x = "left".equals(side) ? location[0]
                : location[0] + anchor.getWidth() - content.getMeasuredWidth();
        // The bottom of the popup meets the top of the anchor; Math.max below clamps both
        // coordinates at 0, so near the top or left edge the popup may overlap the anchor.
        int y = location[1] - content.getMeasuredHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
