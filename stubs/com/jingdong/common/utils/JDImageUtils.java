/*
 * Working replacement for the host app's image loader. A SimpleDraweeView gets the address
 * through Fresco. A plain ImageView (and loadImage) is loaded from local images (file paths,
 * file:, content: and res: URIs) at once, and from http(s) addresses on a loader thread, the
 * result set on the main thread; a failure goes to the listener with a JDFailReason.
 */
package com.jingdong.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class JDImageUtils {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "JDImageUtils-loader");
            t.setDaemon(true);
            return t;
        }
    });

    /** The last address asked for each view (main thread only): a late image for an older one is dropped. */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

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
        WANTED.put(view, url);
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
        if (isRemote(uri)) {
            fetch(url, view, options, listener);
            return;
        }
        try {
            show(url, view, options, listener, decode(view.getContext(), uri, options.sampleSize));
        } catch (IOException e) {
            fail(url, view, options, listener, e);
        }
    }

    private static void show(String url, ImageView view, JDDisplayImageOptions options,
            JDImageLoadingListener listener, Bitmap bitmap) {
        if (view != null) {
            if (options.roundedDisplayer != null) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                drawable.setCornerRadius(options.roundedDisplayer.cornerRadius);
                view.setImageDrawable(drawable);
            } else {
                view.setImageBitmap(bitmap);
            }
        }
        listener.onLoadingComplete(url, view, bitmap);
    }

    private static void fail(String url, ImageView view, JDDisplayImageOptions options,
            JDImageLoadingListener listener, IOException e) {
        if (view != null && options.imageOnFail != 0) {
            view.setImageResource(options.imageOnFail);
        }
        listener.onLoadingFailed(url, view, new JDFailReason(e));
    }

    /** Fetches and decodes a remote image on a loader thread; shows it, or the failure, on the main thread. */
    private static void fetch(final String url, final ImageView view, final JDDisplayImageOptions options,
            final JDImageLoadingListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                IOException error = null;
                try {
                    bitmap = download(url, options.sampleSize);
                } catch (IOException e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final IOException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && !url.equals(WANTED.get(view))) {
                            return;
                        }
                        if (failure == null) {
                            show(url, view, options, listener, result);
                        } else {
                            fail(url, view, options, listener, failure);
                        }
                    }
                });
            }
        });
    }

    public static void loadImage(String url, JDImageLoadingListener listener) {
        loadImage(url, null, listener);
    }

    /** Decodes an image and hands it to the listener, with no view (a remote one on a loader thread). */
    public static void loadImage(String url, JDDisplayImageOptions options, JDImageLoadingListener listener) {
        if (options == null) {
            options = new JDDisplayImageOptions();
        }
        listener.onLoadingStarted(url, null);
        try {
            if (TextUtils.isEmpty(url)) {
                throw new IOException("Empty image address");
            }
            if (isRemote(toUri(url))) {
                fetch(url, null, options, listener);
                return;
            }
            listener.onLoadingComplete(url, null, decode(BaseApplication.getInstance(), toUri(url), options.sampleSize));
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

    private static boolean isRemote(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /** Runs on a loader thread. */
    private static Bitmap download(String url, int sampleSize) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            return decode(conn.getInputStream(), Uri.parse(url), sampleSize);
        } finally {
            conn.disconnect();
        }
    }

    private static Bitmap decode(Context context, Uri uri, int sampleSize) throws IOException {
        InputStream in;
        if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else if ("content".equals(uri.getScheme())) {
            in = context.getContentResolver().openInputStream(uri);
        } else {
            throw new IOException("Unknown image address: " + uri);
        }
        return decode(in, uri, sampleSize);
    }

    private static Bitmap decode(InputStream in, Uri uri, int sampleSize) throws IOException {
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
