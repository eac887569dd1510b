/*
 * Pull-to-refresh header: a container that starts at zero height and is grown through
 * setVisibleHeight2 as the user pulls. onPullMove scales and moves the person and goods images
 * with the pull distance. setState switches the hint text and runs the person frame animation
 * while refreshing; any other state returns to the still images. States 0, 1 and 2 map to the
 * normal, ready and loading hints.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;

/**
 * 列表自定的下拉刷新头部
 */
public class XListViewHeader extends LinearLayout {

    private static final String logTag = XListViewHeader.class.getName();

    private final int pullRange = 180;
    private LinearLayout headerContainer;

    private CharSequence normalHint;
    private CharSequence loadingHint;
    private CharSequence readyHint;

    private Drawable peopleDrawableNormal;
    private Drawable peopleAnimDrawable;
    private Drawable goodsDrawableNormal;
    private AnimationDrawable peopleAnimation;

    /**
     * Last height applied by setVisibleHeight2, never negative.
     */
    int visibleHeight = 0;

    /**
     * Starts at 0, which matches the normal hint set in initViews.
     */
    private int state = 0;

    private ImageView peopleImage;
    private ImageView goodsImage;
    private ImageView speedImage;
    private TextView timeText;

    public XListViewHeader(Context context) {
        super(context);

        initViews(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        normalHint = context.getString(com.jingdong.common.R.string.pull_to_refresh_header_hint_normal);
        loadingHint = context.getString(com.jingdong.common.R.string.pull_to_refresh_header_hint_loading);
        readyHint = context.getString(com.jingdong.common.R.string.pull_to_refresh_header_hint_ready);

        // 初始化header的容器
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Collapsed at first; only setVisibleHeight2 opens it.
        lp.height = 0;
        headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lib_story_xlistview_header,
                null);
        addView(headerContainer, lp);
        // Keeps the content at the bottom edge while the container grows.
        setGravity(Gravity.BOTTOM);

        // 设置默认图片
        peopleDrawableNormal = ContextCompat.getDrawable(context, com.jingdong.common.R.drawable.app_refresh_people_0);
        peopleAnimDrawable = ContextCompat.getDrawable(context, com.jingdong.common.R.drawable.app_refresh_people);

        goodsDrawableNormal = ContextCompat.getDrawable(context, com.jingdong.common.R.drawable.app_refresh_goods_0);

        // 初始化图片变量
        peopleImage = (ImageView) findViewById(R.id.story_people);
        goodsImage = (ImageView) findViewById(R.id.story_goods);
        speedImage = (ImageView) findViewById(R.id.story_speed);
        timeText = (TextView) findViewById(R.id.xlistview_header_time);
        timeText.setText(normalHint);
        // Must come after the views are found, because it sets their drawables.
        resetAnimation();
    }

    public final void setTopMargin(int height) {
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();

        // Only the top margin changes; the height stays as set by setVisibleHeight2.
        lp.topMargin = height;
        Log.i(logTag, "setVisibleHeight() -> height: " + lp.height);
        headerContainer.setLayoutParams(lp);
    }

    public final int getState() {
        return state;
    }

    // 当前状态，取值:
    // 正在刷新
    private static final int STATE_REFRESHING = 2;
    public final void setState(int s) {
        // 重复
        if (s == state) return;

        if (s == STATE_REFRESHING) { // 显示进度
            // A running animation is kept. resetAnimation clears it when the header leaves the
            // refreshing state, so the next refresh starts a new one.
            if (peopleAnimation == null) {
                try {
                    goodsImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // If the person image still holds the still frame, the cast throws, and the
                    // animated drawable is installed in its place.
                    peopleAnimation = (AnimationDrawable) peopleImage.getDrawable();
                } catch (ClassCastException e) {
                    try {
                        peopleImage.setImageDrawable(peopleAnimDrawable);
                        peopleAnimation = (AnimationDrawable) peopleImage.getDrawable();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (peopleAnimation != null) {
                    // Restores full size, opacity and position, which a partial pull may have
                    // changed.
                    applyViewTransform(peopleImage, 1f, 1f, 0f);
                    peopleAnimation.start();
                }
            }
        } else { // 恢复默认图片
            resetAnimation();
        }

        switch (s) {
            case 0:
                timeText.setText(normalHint);
                break;
            case 1:
                if (state != 1) {
                    timeText.setText(readyHint);
                }
                break;
            case 2:
                timeText.setText(loadingHint);
                break;
        }

        state = s;
    }

    /**
     * Alpha is capped at 1 and translation at 0, so images only move left. Below API 11, alpha
     * follows scale instead.
     */
    private static void applyViewTransform(View v, float scale, float alpha, float translationX) {
        if (Build.VERSION.SDK_INT >= 11) {
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setAlpha(alpha > 1f ? 1f : alpha);
            v.setTranslationX(translationX > 0f ? 0f : translationX);
        } else {
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setAlpha(scale > 1f ? 1f : scale);
            v.setTranslationX(translationX > 0f ? 0f : translationX);
        }
    }

    /**
     * Stops and drops any animation so the next refresh creates it anew, then restores both still
     * images.
     */
    private void resetAnimation() {
        if (peopleAnimation != null) {
            peopleAnimation.stop();
        }
        peopleAnimation = null;

        peopleImage.setImageDrawable(peopleDrawableNormal);
        goodsImage.setImageDrawable(goodsDrawableNormal);
    }

    public final void onPullMove(int pullHeight) {
        // Pull distance over 76dp: with 76dp = 228 px, a 114 px pull gives ratio 0.5, and a full
        // pull gives 1.
        float ratio = (float) pullHeight / DPIUtil.dip2px(76);

        float scaleFloat = (float) pullHeight/2.5f;
        // At 228 px, a 114 px pull gives 91.2 - 45.6 = 45.6, so the person sits 45.6 px to the
        // left and reaches 0 at a full pull. Person scale is capped at 1 and goods scale at 0.7.
        float scaleDiff = DPIUtil.dip2px(76)/2.5f - scaleFloat;
        float transX = -scaleDiff;
        float goodScaleFloat = DPIUtil.dip2px(76)/2.5f - scaleFloat;

        // 人物动画
        applyViewTransform(peopleImage, ratio > 1f ? 1f : ratio, ratio, transX);

        // 货物动画
        applyViewTransform(goodsImage, ratio > 0.7f ? 0.7f : ratio, ratio, goodScaleFloat > 0 ? goodScaleFloat : 0);
    }

    public final void setVisibleHeight2(int height) {
        // Negative heights clamp to 0, so the container never gets an invalid height.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        visibleHeight = height;
        Log.i(logTag, "setVisiableHeight() -> height: " + lp.height);
        headerContainer.setLayoutParams(lp);
    }

}
