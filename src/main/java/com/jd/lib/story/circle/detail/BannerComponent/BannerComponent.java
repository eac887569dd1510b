/*
 * Shows banner pictures in a horizontal RecyclerView. The constructor installs a horizontal linear
 * layout and the inner adapter. setBannerList copies the given list into the view's own list. The
 * adapter reads that list to make fixed-width image cells and to load each picture.
 */
package com.jd.lib.story.circle.detail.BannerComponent;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.entity.BannerInfo;
import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle page's banner floor: a horizontal row of banner pictures, the title picture
 * (type 1021) first.
 */
public class BannerComponent extends RecyclerView {

    /**
     * The view's own list: later changes to a caller's list reach the row only through another
     * setBannerList call.
     */
    private final List<BannerInfo> banners = new ArrayList<BannerInfo>();

    public BannerComponent(Context context) {
        this(context, null);
    }

    public BannerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new BannerAdapter());
    }

    public void setBannerList(List<BannerInfo> list) {
        banners.clear();
        // A null list simply empties the row.
        if (list != null) {
            banners.addAll(list);
        }
        // A full refresh is used because both the length and the contents may have changed.
        getAdapter().notifyDataSetChanged();
    }

    private static final class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(ImageView view) {
            super(view);
        }
    }

    private final class BannerAdapter extends RecyclerView.Adapter<BannerHolder> {

        @Override
        public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // Each cell's width comes from a dimension resource while its height fills the row;
            // centre-crop keeps pictures of other shapes from being stretched.
            int width = parent.getResources().getDimensionPixelSize(R.dimen.lib_story_circle_banner_width);
            view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerHolder(view);
        }

        @Override
        public void onBindViewHolder(BannerHolder holder, int position) {
            JDImageUtils.displayImage(banners.get(position).image, (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
}
