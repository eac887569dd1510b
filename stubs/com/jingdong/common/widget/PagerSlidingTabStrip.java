/*
 * Working replacement for the host app's tab strip: a scrollable row of text tabs; with a
 * support ViewPager the tabs are its page titles and follow its page.
 */
package com.jingdong.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onClick(View v, int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#F23030");

    private final LinearLayout tabsContainer;
    private OnTabClickListener tabClickListener;
    private ViewPager pager;
    private int textColor = Color.parseColor("#666666");
    private int textSize;
    private int selected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        textSize = DPIUtil.dip2px(14);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the pager's page titles and keeps the selected tab on its page. */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        addTextTab(titles);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }
        });
        setSelect(viewPager.getCurrentItem());
    }

    /** Replaces the tabs by one text tab a name. */
    public void addTextTab(List<String> names) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(DPIUtil.dip2px(12), 0, DPIUtil.dip2px(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                    if (tabClickListener != null) {
                        tabClickListener.onClick(v, position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setSelect(Math.min(selected, Math.max(0, names.size() - 1)));
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        setSelect(selected);
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        textSize = px;
        setSelect(selected);
    }

    /** Marks the tab at position as the selected one. */
    public void setSelect(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(i == position ? SELECTED_COLOR : textColor);
            }
        }
    }
}
