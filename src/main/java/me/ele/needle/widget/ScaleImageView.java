/*
 * Adds pinch zoom, double-tap zoom and panning to an ImageView once enable is called; before that,
 * touches go to the normal ImageView handling. enable builds the two gesture detectors, and
 * onTouchEvent feeds every event to both. All zooming goes through zoomBy, which keeps the scale
 * field and the view's scale in step.
 */
package me.ele.needle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that, once enabled, zooms with a pinch (1x to 4x) or a double tap and pans when zoomed; a
 * single tap is still a click.
 */
public class ScaleImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Current zoom, kept between 1 and MAX_SCALE by zoomBy.
     */
    private float scale = 1f;
    private boolean enabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        enabled = true;
        // The detectors are created only here, and onTouchEvent uses them only after enabled is
        // set, so they are never used before they exist.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed single taps, which are not the first tap of a double tap, still fire
                // the click listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale brings the zoom back to 1 (3 times 1/3); at 1
                // the zoom doubles.
                zoomBy(scale > 1f ? 1f / scale : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy run from the old position to the new, so subtracting them moves
                    // the image with the finger; at scale 1 nothing pans.
                    setTranslationX(getTranslationX() - dx);
                    setTranslationY(getTranslationY() - dy);
                }
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the product: a pinch factor of 1.5 at scale 3 gives 4.5, which is stored as 4.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        // Back at 1, any pan offset is cleared so the image returns to its place.
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true takes every event while enabled, so the detectors see the whole gesture.
        return true;
    }
}
