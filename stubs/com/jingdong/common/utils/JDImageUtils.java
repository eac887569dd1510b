/*
 * Working replacement for the host app's image loader. A SimpleDraweeView gets the address
 * through Fresco. A plain ImageView (and loadImage) is only loaded from local images (file paths,
 * file:, content: and res: URIs); a remote address fails with a JDFailReason, as there is no
 * network loader here.
 */
package com.jingdong.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;
import com.jingdong.app.util.image.listener.JDSimpleImageLoadingListener;
import com.jingdong.common.BaseApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class JDImageUtils {

    private JDImageUtils() {
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, null, (JDImageLoadingListener) null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options) {
        displayImage(url, view, options, (JDImageLoadingListener) null);
    }

    /** The flag (memory cache / fade in) has no effect here. */
    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options, boolean flag) {
        displayImage(url, view, options, (JDImageLoadingListener) null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options,
            JDImageLoadingListener listener) {
        if (options == null) {
            options = new JDDisplayImageOptions();
        }
        if (listener == null) {
            listener = new JDSimpleImageLoadingListener();
        }
        if (view instanceof SimpleDraweeView) {
            displayInDrawee(url, (SimpleDraweeView) view, options, listener);
            return;
        }
        listener.onLoadingStarted(url, view);
        if (TextUtils.isEmpty(url)) {
            if (options.imageForEmptyUri != 0) {
                view.setImageResource(options.imageForEmptyUri);
            }
            listener.onLoadingFailed(url, view, new JDFailReason(new IOException("Empty image address")));
            return;
        }
        if (options.imageOnLoading != 0) {
            view.setImageResource(options.imageOnLoading);
        }
        Uri uri = toUri(url);
        if ("res".equals(uri.getScheme())) {
            view.setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            listener.onLoadingComplete(url, view, null);
            return;
        }
        try {
            Bitmap bitmap = decode(view.getContext(), uri, options.sampleSize);
            if (options.roundedDisplayer != null) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                drawable.setCornerRadius(options.roundedDisplayer.cornerRadius);
                view.setImageDrawable(drawable);
            } else {
                view.setImageBitmap(bitmap);
            }
            listener.onLoadingComplete(url, view, bitmap);
        } catch (IOException e) {
            if (options.imageOnFail != 0) {
                view.setImageResource(options.imageOnFail);
            }
            listener.onLoadingFailed(url, view, new JDFailReason(e));
        }
    }

    public static void loadImage(String url, JDImageLoadingListener listener) {
        loadImage(url, null, listener);
    }

    /** Decodes a local image and hands it to the listener, with no view. */
    public static void loadImage(String url, JDDisplayImageOptions options, JDImageLoadingListener listener) {
        listener.onLoadingStarted(url, null);
        try {
            if (TextUtils.isEmpty(url)) {
                throw new IOException("Empty image address");
            }
            Bitmap bitmap = decode(BaseApplication.getInstance(), toUri(url), options != null ? options.sampleSize : 1);
            listener.onLoadingComplete(url, null, bitmap);
        } catch (IOException e) {
            listener.onLoadingFailed(url, null, new JDFailReason(e));
        }
    }

    private static void displayInDrawee(final String url, final SimpleDraweeView view,
            JDDisplayImageOptions options, final JDImageLoadingListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        int placeholder = TextUtils.isEmpty(url) ? options.imageForEmptyUri : options.imageOnLoading;
        if (placeholder != 0) {
            hierarchy.setPlaceholderImage(placeholder);
        }
        if (options.imageOnFail != 0) {
            hierarchy.setFailureImage(options.imageOnFail);
        }
        if (options.roundedDisplayer != null) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(options.roundedDisplayer.cornerRadius));
        }
        listener.onLoadingStarted(url, view);
        Uri uri = TextUtils.isEmpty(url) ? null : toUri(url);
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        listener.onLoadingComplete(url, view, null);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        listener.onLoadingFailed(url, view, new JDFailReason(throwable));
                    }
                })
                .build());
    }

    /** A bare path is a local file. */
    private static Uri toUri(String url) {
        return url.startsWith("/") ? Uri.parse("file://" + url) : Uri.parse(url);
    }

    private static Bitmap decode(Context context, Uri uri, int sampleSize) throws IOException {
        InputStream in;
        if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else if ("content".equals(uri.getScheme())) {
            in = context.getContentResolver().openInputStream(uri);
        } else {
            throw new IOException("No network image loading here: " + uri);
        }
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = Math.max(1, sampleSize);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
