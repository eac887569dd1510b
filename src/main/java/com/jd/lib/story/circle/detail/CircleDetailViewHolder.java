/*
 * Adds chainable binding helpers to the adapter's view holder. Each helper looks up a child view
 * by id, binds text or an image, sets the view's visibility and returns the holder, so calls can
 * be strung together. Image paths starting with "http" are loaded as URLs. Other non-empty paths
 * are first turned into a drawee path by UnIconConfigHelper.
 */
package com.jd.lib.story.circle.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.baseRecycleAdapter.BaseViewHolder;
import com.jingdong.common.unification.uniconfig.UnIconConfigHelper;
import com.jingdong.common.utils.JDImageUtils;

/**
 * 定制化ViewHolder
 */
public final class CircleDetailViewHolder extends BaseViewHolder {

    public CircleDetailViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Empty or null text makes the view INVISIBLE, so it keeps its space and keeps whatever text
     * it showed before.
     */
    public final CircleDetailViewHolder setTextOrHide(final int viewId, final String text) {
        TextView textView = getView(viewId);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * A resId of 0 means no failure image is set. With an empty path nothing is loaded and resId
     * becomes the background instead. Visibility is not changed in that case, so a view hidden
     * earlier stays hidden.
     */
    public final CircleDetailViewHolder setImageWithFallback(final int viewId, final String path, final int resId) {
        SimpleDraweeView view = getView(viewId);
        JDDisplayImageOptions options = new JDDisplayImageOptions();
        if (resId != 0) {
            options.showImageOnFail(resId);
        }
        if (!TextUtils.isEmpty(path)) {
            JDImageUtils.displayImage(path, view, options, true);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(resId);
        }

        return this;
    }

    public final CircleDetailViewHolder setImageWithOptions(final int viewId, final String path, JDDisplayImageOptions options) {
        SimpleDraweeView view = getView(viewId);
        JDImageUtils.displayImage(path, view, options, true);
        return this;
    }

    /**
     * An empty path hides the view with GONE, which removes its space, unlike setTextOrHide. A
     * path starting with "http" is loaded with no failure image. Any other value is treated as an
     * icon key and mapped to a drawee path before loading.
     */
    public final CircleDetailViewHolder setImageOrPath(final int viewId, final String path) {

        if (TextUtils.isEmpty(path)) {
            getView(viewId).setVisibility(View.GONE);
        } else {
            if (path.startsWith("http")) {
                setImageWithFallback(viewId, path, 0);
            } else {
                SimpleDraweeView view = getView(viewId);
                if (!TextUtils.isEmpty(path)) {
                    JDImageUtils.displayImage(UnIconConfigHelper.getPath4DraweeView(path), view);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }
}
