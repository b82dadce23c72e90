/*
 * Turns touch events on a floating view into callbacks. A short, small tap becomes a click,
 * single-finger movement becomes drag deltas in screen pixels, and two-finger movement becomes
 * scale deltas from the change in pointer distance. State kept between events (the last position,
 * the last pinch span and whether a second finger went down) decides what a later event produces.
 * Every event is consumed.
 */
package com.prisario.mediaplayer.player.floating;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import util.Logger;

public class FloatingTouchListener implements View.OnTouchListener {
    /**
     * Filled once, on the first ACTION_DOWN, from the system touch slop in pixels, and never below
     * 5.
     */
    private float touchSlop;

    public interface FloatingTouchCallback {
        void onScale(int diff);

        void onDragStart();

        void onTouchStart();

        void onTouchEnd();

        void onDrag(View view, int diffX, int diffY);

        void onClick(View view);
    }

    private boolean moved;
    private float lastX, lastY;
    private float downX, downY;
    private float lastSpan = 0;
    private long downTime;
    private boolean multiTouch;

    private FloatingTouchCallback callback;

    public FloatingTouchListener(FloatingTouchCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs at least two pointers, because indices 0 and 1 are read directly. The reversed
     * subtraction on y has no effect, since the difference is squared.
     */
    public static float spacing(MotionEvent event) {
        // 触控点个数大于等于2计算两点之间距离
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                callback.onTouchStart();
                // Raw coordinates are screen-based, so deltas are not skewed when the view itself
                // moves under the finger.
                lastX = downX = event.getRawX();
                lastY = downY = event.getRawY();
                downTime = System.currentTimeMillis();
                if (touchSlop == 0) {
                    ViewConfiguration viewConfiguration = ViewConfiguration.get(v.getContext());
                    int scaledOverscrollDistance = viewConfiguration.getScaledTouchSlop();
                    if (Logger.DEBUG) {
                        Log.e("VideoFloatingSize", "touchSlop:" + scaledOverscrollDistance);
                    }
                    touchSlop = Math.max(5, scaledOverscrollDistance);
                }
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the span makes the next two-finger move only record a new span instead
                // of reporting a jump.
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_UP:
                callback.onTouchEnd();
                // An up that follows any multi-touch gesture never counts as a click; the flag is
                // cleared here for the next gesture.
                if (multiTouch) {
                    multiTouch = false;
                } else if (System.currentTimeMillis() - downTime < 100 && (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10)) {
                    callback.onClick(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                callback.onTouchEnd();
                multiTouch = false;
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    float span = spacing(event);
                    // The delta is 0.8 of the span change, truncated. A span going from 200 to 250
                    // reports 40, and the first two-finger move only stores the span.
                    float abs = span - lastSpan;
                    if (lastSpan != 0)
                        callback.onScale((int) (abs * 0.8f));
                    lastSpan = span;
                } else {
                    // Once a second finger has touched, one-finger moves are swallowed until the
                    // final up or cancel.
                    if (multiTouch) return true;
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // Deltas are measured from the previous move, not from the down point, and the
                    // int cast truncates toward zero.
                    int diffX = (int) (rawX - lastX);
                    int diffY = (int) (rawY - lastY);
                    // Fires on every move later than 100 ms after down, not once per gesture.
                    if (System.currentTimeMillis() - downTime > 100) {
                        callback.onDragStart();
                    }
                    lastX = rawX;
                    lastY = rawY;
                    if (!moved) {
                        moved = true;
                    }
                    callback.onDrag(v, diffX, diffY);
                }
                break;
        }
        return true;
    }
}
