/*
 * Working replacement for the host app's title bar: a back button on the left and the title
 * (android:text) in the middle.
 */
package com.jingdong.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jingdong.jdsdk.utils.DPIUtil;

public class JDCommonTitle extends RelativeLayout {

    public interface OnTitleClickListener {
        void onBackClicked(View backView);
    }

    private OnTitleClickListener titleClickListener;

    public JDCommonTitle(Context context) {
        this(context, null);
    }

    public JDCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(DPIUtil.dip2px(44));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();

        final TextView back = new TextView(context);
        back.setText("<");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onBackClicked(back);
                }
            }
        });
        LayoutParams backParams = new LayoutParams(DPIUtil.dip2px(44), DPIUtil.dip2px(44));
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);

        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }
}
