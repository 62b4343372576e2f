/*
 * Keeps a single Matrix as the image transform. fitImage resets it to a centred fit whenever the
 * drawable or the view size changes. The scale detector and one-finger moves then post scales and
 * translations onto it, and keepInBounds corrects the translation after each change before
 * applying it with setImageMatrix. The zoom field tracks the scale relative to the fitted size,
 * which is how canPanHorizontally and onTouchEvent tell a fitted image (zoom 1) from a zoomed one.
 */
package com.zenrolio.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch-zoom (1x to 4x of the fitted size) and panning of a zoomed image. A tap
 * that neither moved nor zoomed still reaches the OnClickListener.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper clamp for zoom; the lower clamp is 1, the fitted size.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused to read scale and translation without allocating
     * on each touch event.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    /**
     * Distance in pixels a finger may drift from the down point before the gesture counts as a
     * move and no click follows.
     */
    private final int touchSlop;
    private float zoom = 1f;
    /**
     * lastX/lastY follow the previous event for pan deltas; downX/downY stay at the first touch
     * for the slop test.
     */
    private float lastX, lastY, downX, downY;
    private boolean moved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix only takes effect with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new zoom and turns it into a relative factor. For example, zoom 3.5
                // with a detector factor of 1.5 gives target 4 and factor 4 / 3.5 ≈ 1.14, so
                // postScale never passes the limits.
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                // Scaling about the focus point keeps the spot between the fingers under them.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the whole image in the view at zoom 1. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix is checked because the superclass constructor can call setImageDrawable before
        // field initialisers have run. Without a drawable or a laid-out view there is nothing to
        // fit.
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) return;
        // The smaller ratio makes the whole image fit. For example, a 1000x500 image in a 500x500
        // view gets scale 0.5, becomes 500x250 and is moved down by 125.
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * drawable.getIntrinsicWidth()) / 2f,
                (getHeight() - scale * drawable.getIntrinsicHeight()) / 2f);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Like View.canScrollHorizontally: true when the zoomed image still has a hidden part on the
     * side a pan in that direction (negative: left, positive: right) would show.
     */
    public boolean canPanHorizontally(int direction) {
        Drawable drawable = getDrawable();
        if (zoom <= 1f || drawable == null) return false;
        matrix.getValues(values);
        float left = values[Matrix.MTRANS_X];
        float right = left + values[Matrix.MSCALE_X] * drawable.getIntrinsicWidth();
        // The one-pixel margin absorbs float rounding left after keepInBounds snaps an edge to the
        // view border.
        return direction < 0 ? left < -1f : right > getWidth() + 1f;
    }

    /** Keeps a larger image over the whole view and a smaller one centred, on each axis. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        matrix.getValues(values);
        float width = values[Matrix.MSCALE_X] * drawable.getIntrinsicWidth();
        float height = values[Matrix.MSCALE_Y] * drawable.getIntrinsicHeight();
        float dx = correction(values[Matrix.MTRANS_X], width, getWidth());
        float dy = correction(values[Matrix.MTRANS_Y], height, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float correction(float start, float size, int viewSize) {
        // The image is narrower than the view, so it is centred. For example, size 300 in a view
        // of 500 starting at 40 gives 100 - 40 = 60.
        if (size <= viewSize) return (viewSize - size) / 2f - start;
        // A larger image with a gap before it: pull its start edge back to 0.
        if (start > 0) return -start;
        // A gap after the end: push the end edge to the view's end. For example, start -700, size
        // 1000 and view 500 give 500 + 700 - 1000 = 200, so the new start is -500.
        if (start + size < viewSize) return viewSize - start - size;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can track pinches; the switch below
        // still handles the same event.
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so this gesture no longer ends in a click.
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pans on from the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) moved = true;
                // Pans only with one finger, outside a pinch and when zoomed; at zoom 1 the fitted
                // image has nothing hidden to reveal.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepInBounds();
                }
                // Updated even when not panning, so the next pan delta starts from this point
                // rather than an older one.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) performClick();
                break;
        }
        // Consuming every event keeps the later moves and the up coming to this view.
        return true;
    }
}
