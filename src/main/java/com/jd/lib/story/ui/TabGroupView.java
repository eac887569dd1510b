/*
 * A tab strip with a sliding indicator, built from the children of the ll_container layout once
 * inflation finishes. onFinishInflate tags each child with its index, makes this view its click
 * handler, and works out the indicator geometry from the screen width. A click on the current tab
 * goes to TabClickListener; a click on another tab runs switchTab, moves the optional ViewPager,
 * then notifies TabSelectListener. selectTab sends programmatic selection down that same click
 * path, while switchTab alone only changes selected state and the indicator.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;

/**
 * 带指示器的Tab切换View
 */
public class TabGroupView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = TabGroupView.class.getSimpleName();

    private LinearLayout tabContainer;
    private View indicatorView;
    private ViewPager viewPager;
    private TabSelectListener tabSelectListener;
    private TabClickListener tabClickListener;
    private int tabCount;
    private int visibleTabCount;
    /**
     * -1 means no tab is selected yet; switchTab then starts the indicator animation at the target
     * position, so the first selection places it without sliding.
     */
    private int selectedTab = -1;
    private int indicatorWidth;     // 指示器宽度
    private int indicatorOffset;    // 每个平均范围内, 水平的偏移量
    /**
     * One tab's horizontal share: the offset on both sides of the indicator plus its width.
     */
    private int tabStep; //tab每跳一次的距离


    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 程序控制切换到指定的tab，通过onClick触发TabSelectListener事件
     */
    public final void selectTab(int which) {
        // Reselecting the current tab is ignored here, so selectTab never fires TabClickListener.
        if (selectedTab != which) {
            View tabView = getTabView(which);
            if (null != tabView) {
                onClick(tabView);
            }
        }
    }

    public final int getSelectedTab() {
        return selectedTab;
    }

    /**
     * onClick中触发TabSelectListener事件
     */
    @Override
    public void onClick(View v) {
        if (null != v) {
            // Relies on the index tag that onFinishInflate sets on every tab child.
            int which = (Integer) v.getTag();
            if (which == selectedTab) {
                if (null != tabClickListener) {
                    tabClickListener.onTabClick();
                }
            } else {
                switchTab(which);
                if (null != viewPager)
                    viewPager.setCurrentItem(which);
                if (null != tabSelectListener) {
                    tabSelectListener.onTabSelect(which);
                }
            }
        }
    }

    /**
     * 只负责切换tab，之前一个tab恢复未选中状态，点击的那个tab设置为选中状态
     * 不会触发TabSelectListener事件
     */
    public final void switchTab(int which) {
        if (selectedTab != which) {
            // On the first switch selectedTab is -1; getChildAt returns null for that index, so
            // nothing is deselected.
            View tabView = getTabView(selectedTab);
            if (null != tabView) {
                tabView.setSelected(false);
            }

            tabView = getTabView(which);
            if (null != tabView) {
                tabView.setSelected(true);
            }

            int preSelect = (selectedTab == -1 ? which : selectedTab);
            // Both positions are x offsets from the indicator's own layout spot; e.g. screen 1080
            // px, 3 tabs, indicator 60 px gives offset 150 and step 360, so moving from tab 0 to
            // tab 2 animates from 150 to 870.
            TranslateAnimation translateAnimation = new TranslateAnimation(preSelect * tabStep + indicatorOffset,
                    which * tabStep + indicatorOffset,
                    0, 0);
            // A TranslateAnimation does not move the view's layout, so fill-after is what keeps
            // the indicator under the chosen tab once the animation ends.
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(200);
            indicatorView.startAnimation(translateAnimation);

            selectedTab = which;
        }
    }

    /**
     * 获取指定TabView
     */
    private View getTabView(int which) {
        return tabContainer != null ? tabContainer.getChildAt(which) : null;
    }

    /**
     * 设置所有的tab标题
     */
    public final void setTabTitles(String[] titles) {
        // titles needs at least visibleTabCount entries; a tab that is a container gets its title
        // on its first child.
        for (int i = 0; i < visibleTabCount; i++) {
            View v = getTabView(i);
            if (v != null) {
                if (v instanceof TextView) {
                    ((TextView) v).setText(titles[i]);
                } else {
                    v = ((ViewGroup) v).getChildAt(0);
                    if (v != null && v instanceof TextView) {
                        ((TextView) v).setText(titles[i]);
                    }
                }
            }
        }
    }

    private void setRedDotVisible(int which, boolean show) {
        // Each tab is cast to ViewGroup here, so this only suits tabs that are containers.
        ViewGroup v = (ViewGroup) getTabView(which);
        if (null != v) {
            if (which < visibleTabCount) {
                // The red dot is the tab container's second child.
                ImageView redDot = (ImageView) v.getChildAt(1);
                if (null != redDot) {
                    Log.i(TAG, "showRedDot() -> isShow: " + show);
                    if (show) {
                        redDot.setVisibility(VISIBLE);
                    } else {
                        redDot.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * 显示红点
     */
    public final void showRedDot(int which) {
        setRedDotVisible(which, true);
    }

    /**
     * 隐藏红点
     */
    public final void hideRedDot(int which) {
        setRedDotVisible(which, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tabContainer = (LinearLayout) findViewById(R.id.ll_container);
        tabCount = tabContainer.getChildCount();
        tabCount = tabCount != 0 ? tabCount : 1;
        visibleTabCount = tabCount;

        for (int i = 0; i < visibleTabCount; i++) {
            View v = tabContainer.getChildAt(i);
            if (null == v) {
                break;
            }
            v.setTag(i);
            // Every tab child shares this view's onClick, which reads the index back from the tag.
            v.setOnClickListener(this);
        }

        indicatorView = findViewById(R.id.im_indicator);

        indicatorWidth = getContext().getResources().getDimensionPixelSize(R.dimen.lib_story_width_my_indicator);

        // Uses the full screen width rather than this view's width, so the indicator lines up only
        // when the tabs split the screen width evenly.
        indicatorOffset = (DPIUtil.getWidth() / visibleTabCount - indicatorWidth) / 2; // 一个平均间隔

        // Spacing consecutive indicator positions by this step centres the indicator in each tab's
        // share.
        tabStep = indicatorOffset * 2 + indicatorWidth;
    }

    /**
     * 设置TabGroup所属的ViewPager
     */
    public final void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 设置TabSelect监听器，当切换到指定tab时，会自动触发
     */
    public final void setOnTabSelectListener(TabSelectListener l) {
        this.tabSelectListener = l;
    }

    /**
     * 设置TabClick监听器
     */
    public final void setOnTabClickListener(TabClickListener l) {
        this.tabClickListener = l;
    }

    /**
     * TabSelect监听器
     */
    public interface TabSelectListener {
        public void onTabSelect(int which);
    }

    /**
     * TabClick监听器
     */
    public interface TabClickListener {
        public void onTabClick();
    }
}
