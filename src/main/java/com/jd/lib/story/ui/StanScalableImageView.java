/*
 * Displays an image in a Fresco SimpleDraweeView through a Matrix, fitting and centering it on
 * every measure pass. A double tap toggles between the fit scale and twice that, a drag pans an
 * enlarged image within the view edges, and a pinch zooms between 0.5 and 3 times the fit scale.
 * onMeasure computes the base scale and calls applyScaleAndCenter, which records the offsets and
 * scaled size that the drag and pinch code later clamp against. The touch listener and
 * ScaleListener share touchMode, lastFocus, downPoint and currentScale. Fitting needs the image
 * size, which only the overridden setters record.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;
import com.jingdong.common.utils.Log;

public class StanScalableImageView extends SimpleDraweeView {
    static final String TAG = StanScalableImageView.class.getName();
    /**
     * Counts ACTION_DOWN events for double-tap detection; set to 0 on multi-pointer or large
     * moves.
     */
    int clickCount;
    Context context;
    /**
     * When true, a lift without movement does not call performClick.
     */
    boolean scaled;
    private ScaleGestureDetector scaleDetector;
    private Matrix imageMatrix = new Matrix();
    /**
     * 0 is idle, 1 is dragging (set on down) and 2 is pinching (set when scaling begins).
     */
    private int touchMode = 0;
    /**
     * Point from which the next drag or focus delta is measured; downPoint keeps where the gesture
     * began, for tap detection.
     */
    private PointF lastFocus = new PointF();
    private PointF downPoint = new PointF();
    /**
     * Multiplied by the fit scale in onMeasure to give minScale and maxScale.
     */
    private float minRatio = 0.5f;
    private float maxRatio = 3.0f;
    private float minScale;
    private float maxScale;
    private float currentScale = 1.0f;
    private float baseScale = 1.0f;
    private boolean fitToScreen = true;
    /**
     * -1 means the layout gave no scale attribute; any other value caps the fit scale.
     */
    private float scaleAttr = -1f;
    /**
     * Translation that centers the image at the last scale passed to applyScaleAndCenter; negative
     * when the image is larger than the view.
     */
    private float offsetY;
    private float offsetX;
    private float imageWidth;
    private float imageHeight;
    private float viewWidth;
    private float viewHeight;
    /**
     * Reused buffer for the 3x3 matrix; indices 2 and 5 are MTRANS_X and MTRANS_Y.
     */
    private float matrixValues[];
    /**
     * viewWidth - 2 * offsetX, which works out to the scaled image width at the last centering;
     * onScale multiplies it by currentScale to choose the pivot.
     */
    private float extraWidth;
    private float extraHeight;
    private long lastClickTime;
    private float scaledImageWidth;
    private float scaledImageHeight;

    public StanScalableImageView(Context context) {
        super(context);
        init(context);
    }

    public StanScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_story_StanScalableImageView, defStyle, 0);
        // Defaults to -1, the value onMeasure treats as unset.
        scaleAttr = a.getFloat(R.styleable.lib_story_StanScalableImageView_scale, -1f);
        Log.i(TAG, "StanScalableImageView mScale: " + scaleAttr);
        a.recycle();
        init(context);
    }

    public StanScalableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.CENTER);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // setScale in onMeasure discards this translation.
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new TouchListener());
        setOnClickListener(new StanScalableImageViewClickListener(this));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap keeps the previous size, so onMeasure still fits to the old image.
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Intrinsic size of the resource drawable, used as the image size for fitting.
        imageWidth = getResources().getDrawable(resId).getIntrinsicWidth();
        imageHeight = getResources().getDrawable(resId).getIntrinsicHeight();
    }

    final class TouchListener implements OnTouchListener {
        final StanScalableImageView imageView = StanScalableImageView.this;
        GestureDetector gestureDetector = new GestureDetector(new StanScalableImageViewGestureListener(this));

        /**
         * Always returns true, so the view keeps receiving the rest of the gesture.
         */
        public final boolean onTouch(View view, MotionEvent motionevent) {
            // Events the gesture detector consumes skip all handling below, including the matrix
            // update.
            if (!gestureDetector.onTouchEvent(motionevent)) {
                scaleDetector.onTouchEvent(motionevent);
                // Reads the current translation before this event changes it.
                imageMatrix.getValues(matrixValues);
                float f = matrixValues[2];
                float f1 = matrixValues[5];
                PointF pointF = new PointF(motionevent.getX(), motionevent.getY());
                float xDiff;
                float yDiff;
                switch (motionevent.getAction()) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        clickCount++;
                        Log.i(TAG, "onTouch() -> mClickCount: " + clickCount);
                        // A second down within 600 ms toggles between baseScale and twice it: with
                        // base 0.8, scale 0.8 becomes 1.6, and 1.6 goes back to 0.8.
                        if (clickCount == 1) {
                            lastClickTime = System.currentTimeMillis();
                        } else if (clickCount == 2) {
                            Log.i(TAG, "onTouch() -> mClickCount: " + clickCount);
                            long clickTime = System.currentTimeMillis();
                            if (clickTime - lastClickTime < 600L) {
                                Log.i(TAG, "onTouch() -> double click event trigger -> mClickCount: " + clickCount);
                                float scale = baseScale * 2.0F;
                                if (currentScale >= baseScale * 2.0F) {
                                    scale = baseScale;
                                }
                                // setScale clears the translation, so applyScaleAndCenter
                                // re-centers the image at the new scale.
                                imageMatrix.setScale(scale, scale);
                                setImageMatrix(imageMatrix);
                                applyScaleAndCenter(scale);
                                // With the decrement below, a double tap leaves the count at 0; a
                                // slow second tap leaves it at 1 with a new time, making it the
                                // first tap of the next pair.
                                --clickCount;
                            }
                            --clickCount;
                            lastClickTime = clickTime;
                        }
                        lastFocus.set(motionevent.getX(), motionevent.getY());
                        downPoint.set(lastFocus);
                        // Dragging starts only if the scaled image exceeds the view by more than
                        // 5% in a dimension: an image 1000 wide at scale 1.04 in a 1000-wide view
                        // gives 1040, under 1050, so no drag.
                        if (currentScale * imageWidth > viewWidth * 1.05D || currentScale * imageHeight > viewHeight * 1.05D)
                            touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        xDiff = pointF.x - lastFocus.x;
                        yDiff = pointF.y - lastFocus.y;
                        // The differences are signed, so only moves right or down by more than 10
                        // px clear the count.
                        if (motionevent.getPointerCount() > 1 || xDiff > 10F || yDiff > 10F)
                            clickCount = 0;
                        if (touchMode == 1) {
                            float scaledWidth = (float) Math.round(imageWidth * currentScale);
                            float scaledHeight = (float) Math.round(imageHeight * currentScale);
                            // A narrower image is pulled back to its centered offset. Otherwise
                            // the step is clamped so the left edge stays at or left of 0 and the
                            // right edge reaches viewWidth: with f = -50 and xDiff = 80, xDiff
                            // becomes 50 and the translation ends at 0.
                            if (scaledWidth < viewWidth) {
                                xDiff = offsetX - f - (imageWidth * currentScale - scaledImageWidth) / 2;
                            } else if (xDiff > 0F && f + xDiff > 0F) {
                                xDiff = -f;
                            } else if (xDiff < 0F && f + xDiff + scaledWidth < viewWidth) {
                                xDiff = viewWidth - f - scaledWidth;
                            }
                            if (scaledHeight < viewHeight) {
                                yDiff = offsetY - f1 - (imageHeight * currentScale - scaledImageHeight) / 2;
                            } else if (yDiff > 0F && f1 + yDiff > 0F) {
                                yDiff = -f1;
                            } else if (yDiff < 0F && f1 + yDiff + scaledHeight < viewHeight) {
                                yDiff = viewHeight - f1 - scaledHeight;
                            }
                            imageMatrix.postTranslate(xDiff, yDiff);
                            lastFocus.set(pointF.x, pointF.y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xMoved = (int) Math.abs(pointF.x - downPoint.x);
                        int yMoved = (int) Math.abs(pointF.y - downPoint.y);
                        // A tap is a lift within 3 px of the down point on both axes.
                        if (xMoved < 3 && yMoved < 3 && !scaled)
                            performClick();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                }
                // Applies the matrix after every event not consumed by the gesture detector.
                setImageMatrix(imageMatrix);
                invalidate();
            }
            return true;
        }
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
            touchMode = 2;
            // Resets the focus so the first onScale measures its focus movement from where the
            // pinch began.
            lastFocus.set(scalegesturedetector.getFocusX(), scalegesturedetector.getFocusY());
            downPoint.set(lastFocus);
            return true;
        }

        public final boolean onScale(ScaleGestureDetector scalegesturedetector) {
            float scaleFactor = scalegesturedetector.getScaleFactor();
            float lastScale = currentScale;
            // Clamps to the limits and recomputes the factor actually applied: with maxScale 3,
            // currentScale 2.8 and factor 1.2, the scale caps at 3 and the factor becomes 3 / 2.8.
            currentScale *= scaleFactor;
            if (currentScale > maxScale) {
                currentScale = maxScale;
                scaleFactor = maxScale / lastScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                scaleFactor = minScale / lastScale;
            }
            // Pivots on the view center while either scaled extent fits in the view, otherwise on
            // the pinch focus.
            if (extraWidth * currentScale <= viewWidth || extraHeight * currentScale <= viewHeight)
                imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            else
                imageMatrix.postScale(scaleFactor, scaleFactor, scalegesturedetector.getFocusX(), scalegesturedetector.getFocusY());
            imageMatrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];
            float scaledWidth = (float) Math.round(imageWidth * currentScale);
            float scaledHeight = (float) Math.round(imageHeight * currentScale);
            // When zooming out, an edge that has come inside the view is snapped back to the view
            // edge, and an image wholly inside on that axis is centered.
            if (currentScale < lastScale) {
                if (x > 0 && x + scaledWidth > viewWidth)
                    imageMatrix.postTranslate(-x, 0);
                else if (x < 0 && x + scaledWidth < viewWidth)
                    imageMatrix.postTranslate((viewWidth - x - scaledWidth), 0);
                else if (x > 0 && x + scaledWidth < viewWidth)
                    imageMatrix.postTranslate((viewWidth - scaledWidth) / 2 - x, 0);
                if (y > 0 && y + scaledHeight > viewHeight)
                    imageMatrix.postTranslate(0, -y);
                else if (y < 0 && y + scaledHeight < viewHeight)
                    imageMatrix.postTranslate(0, (viewHeight - y - scaledHeight));
                else if (y > 0 && y + scaledHeight < viewHeight)
                    imageMatrix.postTranslate(0, (viewHeight - scaledHeight) / 2 - y);
            }
            PointF curFocus = new PointF(scalegesturedetector.getFocusX(), scalegesturedetector.getFocusY());
            float xDistance = curFocus.x - lastFocus.x;
            float yDistance = curFocus.y - lastFocus.y;
            lastFocus.set(curFocus.x, curFocus.y);
            // The focus movement is only applied when the image covers the view in both directions.
            if (scaledWidth < viewWidth) {
                xDistance = offsetX - x - (imageWidth * currentScale - scaledImageWidth) / 2;
            } else {
                // Same edge clamp as the drag code in onTouch, using the translation read after
                // scaling.
                if (xDistance > 0 && x + xDistance > 0)
                    xDistance = -x;
                else if (xDistance < 0 && x + xDistance + scaledWidth < viewWidth)
                    xDistance = viewWidth - x - scaledWidth;
                if (scaledHeight < viewHeight) {
                    yDistance = offsetY - y - (imageHeight * currentScale - scaledImageHeight) / 2;
                } else {
                    if (yDistance > 0 && y + yDistance > 0)
                        yDistance = -y;
                    else if (yDistance < 0 && y + yDistance + scaledHeight < viewHeight)
                        yDistance = viewHeight - y - scaledHeight;
                    imageMatrix.postTranslate(xDistance, yDistance);
                }
            }
            return true;
        }

        private ScaleListener() {
        }
    }

    /**
     * Sets currentScale and moves the image to the centered offsets by translating by the
     * difference from the current translation, leaving the matrix scale as it is. With a 1000x1500
     * view, an 800x600 image and scale 1.25, the image is 1000x750, offsetX is 0 and offsetY is
     * 375.
     */
    private void applyScaleAndCenter(float scale) {
        currentScale = scale;
        scaledImageHeight = imageHeight * scale;
        scaledImageWidth = imageWidth * scale;
        float top = viewHeight - imageHeight * scale;
        float left = viewWidth - scaledImageWidth;
        offsetY = top / 2;
        offsetX = left / 2;
        imageMatrix.getValues(matrixValues);
        float fromLeft = matrixValues[2];
        float fromTop = matrixValues[5];
        imageMatrix.postTranslate(offsetX - fromLeft, offsetY - fromTop);
        extraWidth = viewWidth - 2 * offsetX;
        extraHeight = viewHeight - 2 * offsetY;
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The bottom-margin dimension is excluded, so the image is fitted and centered above it.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec) - context.getResources().getDimensionPixelSize(R.dimen.lib_story_product_image_margin_bottom);
        Log.i(TAG, "onMeasure() -> width: " + viewWidth);
        Log.i(TAG, "onMeasure() -> height: " + viewHeight);
        float scale = 1F;
        // Without a known image size the scale stays 1.
        if (fitToScreen && imageWidth > 0 && imageHeight > 0) {
            float scaleX = viewWidth / imageWidth;
            float scaleY = viewHeight / imageHeight;
            Log.i(TAG, "onMeasure() -> scaleX: " + scaleX);
            Log.i(TAG, "onMeasure() -> scaleY: " + scaleY);
            // The smaller ratio fits the whole image: for 800x600 in 1000x1500, scaleX is 1.25 and
            // scaleY 2.5, so 1.25 is used, giving limits of 0.625 and 3.75.
            scale = Math.min(scaleX, scaleY);
            if (imageHeight * scale > viewHeight)
                scale = viewHeight / imageHeight;
        }
        Log.i(TAG, "onMeasure() -> mScale: " + scaleAttr);
        // A layout scale of 1 would cap the 1.25 above at 1.
        if (fitToScreen && scaleAttr != -1F)
            scale = Math.min(scale, scaleAttr);
        // Each measure pass resets the matrix, dropping any zoom or pan.
        imageMatrix.setScale(scale, scale);
        minScale = minRatio * scale;
        maxScale = maxRatio * scale;
        baseScale = scale;
        setImageMatrix(imageMatrix);
        applyScaleAndCenter(scale);
    }

}
