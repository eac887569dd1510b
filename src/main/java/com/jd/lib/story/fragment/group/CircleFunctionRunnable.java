/*
 * Lays out the function area from a list of FunctionInfo entries and sizes the banner to match. An
 * empty list hides the area, more than ten entries are cut to ten and handed back to
 * setDataForFunction, one entry uses the single-function layout, and two to ten fill the grid.
 * Each shown case sets fragment.functionHeight, then bannerHeight becomes the base banner
 * dimension plus that height, and the area's layout height is set to functionHeight.
 */
package com.jd.lib.story.fragment.group;

import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.story.R;
import com.jd.lib.story.b.d;
import com.jd.lib.story.entity.FunctionInfo;
import com.jingdong.common.utils.JDImageUtils;

import java.util.List;

/**
 * 圈子详情页面、功能区域、在主线程中显示交互
 */
class CircleFunctionRunnable implements Runnable {

    final StoryCircleFragmentGroup fragment;
    /**
     * Raw list; elements are cast to FunctionInfo when read.
     */
    final List functionInfos;

    CircleFunctionRunnable(final StoryCircleFragmentGroup fragment, final List functionInfos) {
        this.fragment = fragment;
        this.functionInfos = functionInfos;
    }

    @Override
    public void run() {
        // A null or empty list gives the banner only its base height, hides the area and leaves
        // functionHeight untouched.
        if (functionInfos == null || functionInfos.size() <= 0) {
            fragment.bannerHeight = fragment.getResources().getDimensionPixelSize(R.dimen.lib_story_circle_detail_banner_height_diameter);
            fragment.functionLayout.setVisibility(View.GONE);
            return;
        }

        int infoSize = functionInfos.size();

        // 最多显示10个功能
        if (infoSize > 10) {
            // Only the first ten entries go back through setDataForFunction; this call itself
            // changes no views or heights.
            fragment.setDataForFunction(functionInfos.subList(0, 10));
            return;
        }

        if (infoSize == 1) {
            // 单个功能
            FunctionInfo functionInfo = (FunctionInfo) functionInfos.get(0);
            // A null single entry leaves both layouts and functionHeight unchanged, and the steps
            // after this branch still run.
            if (functionInfo != null) {
                fragment.functionOneLayout.setVisibility(View.VISIBLE);
                fragment.functionGridView.setVisibility(View.GONE);
                fragment.functionName.setText(functionInfo.name);
                JDImageUtils.displayImage(functionInfo.icon, fragment.functionImg);
                fragment.functionOneLayout.setOnClickListener(new CircleFunctionClickListener(this, functionInfo));
                fragment.functionHeight = fragment.getResources().getDimensionPixelSize(R.dimen.lib_story_height_functon_one);
            }

        } else {
            // 多个功能
            fragment.functionOneLayout.setVisibility(View.GONE);
            fragment.functionGridView.setVisibility(View.VISIBLE);

            int columns;
            // Up to five entries sit in one row; more are split into two rows, with the first row
            // taking the extra one: 7 entries give 7 / 2 + 1 = 4 columns, and 8 give 4.
            if (infoSize <= 5) {
                columns = infoSize;
            } else {
                columns = (infoSize % 2 == 0) ? (infoSize / 2) : (infoSize / 2 + 1);
            }

            fragment.functionGridView.setNumColumns(columns);
            // The first grid build creates functionAdapter and registers the item click listener
            // once; later calls only swap the list into the existing functionAdapter and refresh
            // it.
            if (fragment.functionAdapter == null) {
                fragment.functionAdapter = new d(fragment.getContext(), functionInfos);
                /**
                 * 功能区域、点击跳转
                 */
                fragment.functionAdapter.a(new CircleFunctionItemClickListener(this));
                fragment.functionGridView.setAdapter(fragment.functionAdapter);
            } else {
                fragment.functionAdapter.a(functionInfos);
                fragment.functionAdapter.notifyDataSetChanged();
            }

            if (infoSize > 5) {
                fragment.functionHeight = fragment.getResources().getDimensionPixelSize(R.dimen.lib_story_height_functon_two_line);
            } else {
                fragment.functionHeight = fragment.getResources().getDimensionPixelSize(R.dimen.lib_story_height_functon_one_line);
            }
        }

        // The banner height is reset to its base before functionHeight is added, so repeated runs
        // do not accumulate.
        fragment.bannerHeight = fragment.getResources().getDimensionPixelSize(R.dimen.lib_story_circle_detail_banner_height_diameter);
        fragment.bannerHeight = fragment.bannerHeight + fragment.functionHeight;

        fragment.functionLayout.setVisibility(View.VISIBLE);
        // The area's existing layout params are edited and set back so that the new functionHeight
        // takes effect.
        ViewGroup.LayoutParams params = fragment.functionLayout.getLayoutParams();
        params.height = fragment.functionHeight;
        fragment.functionLayout.setLayoutParams(params);
    }
}
