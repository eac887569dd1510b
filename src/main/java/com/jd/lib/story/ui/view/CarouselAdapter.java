/*
 * Makes the pages of a carousel. Each page is built in one of three ways chosen by mode, added to
 * the pager, and handed to the data source, which fills it and receives its taps with the page
 * position. The page count and layout choice are fixed at construction.
 */
package com.jd.lib.story.ui.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;

/**
 * Pages of a carousel. Mode 2 pages hold three prizes, mode 3 pages a grid of circles, other
 * modes one image with the given padding; the data source fills each page and gets its clicks.
 */
public class CarouselAdapter extends PagerAdapter {

    /**
     * Fills a page when it is created and handles a tap on it.
     */
    public interface DataSource {
        /**
         * Called once each time a page is created, so the data source fills the same position
         * again when the pager recreates it.
         */
        void onViewItemInit(View convertView, int position);

        void onViewItemClick(View convertView, int position);
    }

    private final Activity activity;
    private final DataSource dataSource;
    private final int count;
    private final int imagePadding;
    private final int mode;

    /**
     * The page count is fixed here; a carousel that needs a different count needs a new adapter.
     */
    public CarouselAdapter(Activity activity, DataSource dataSource, int count, int imagePadding, int mode) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.count = count;
        this.imagePadding = imagePadding;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, as instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page;
        // Only the plain image mode uses imagePadding; the prize and circle layouts ignore it.
        if (mode == 2) {
            page = LayoutInflater.from(activity).inflate(R.layout.lib_story_topic_prize_page, container, false);
        } else if (mode == 3) {
            page = LayoutInflater.from(activity).inflate(R.layout.lib_story_carousel_circle_page, container, false);
        } else {
            SimpleDraweeView image = new SimpleDraweeView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding is applied to the left and right only, which leaves a gap between
            // neighbouring images.
            image.setPadding(imagePadding, 0, imagePadding, 0);
            page = image;
        }
        // The page is attached before the data source fills it, so onViewItemInit receives a view
        // that is already in the pager.
        container.addView(page);
        // With no data source, pages stay empty and don't respond to taps.
        if (dataSource != null) {
            dataSource.onViewItemInit(page, position);
            // Each page gets its own listener that holds its position, and the data source
            // receives the tapped page as v.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataSource.onViewItemClick(v, position);
                }
            });
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page from the pager.
        container.removeView((View) object);
    }
}
