/*
 * Turns a view's touches into fast-forward steps: a quick tap fires one action, and holding fires
 * repeated steps. onTouch posts this object as a delayed Runnable on ACTION_DOWN, and run()
 * re-posts itself while pressedView is set. ACTION_UP or ACTION_CANCEL clear pressedView and
 * remove the pending run, which ends the chain.
 */
package app.audio;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.activity.ActivityAudioEditor;

public final class FastForwardTouchListener implements View.OnTouchListener, Runnable {
    public final OnInputTimeChangedListener callback;
    /**
     * Milliseconds between repeated steps once holding has begun; 500 unless the third constructor
     * supplies it.
     */
    public final long holdDelay;
    /**
     * The view held down now, or null between presses; run() stops re-posting once this is null.
     */
    public View pressedView;
    public final View.OnClickListener clickListener;
    /**
     * Set by the first repeat so that the matching ACTION_UP does not also fire a tap action.
     */
    public boolean longPressed;

    public FastForwardTouchListener(ActivityAudioEditor callback) {
        this.callback = callback;
        this.holdDelay = 500L;
        this.clickListener = null;
    }

    public FastForwardTouchListener(OnInputTimeChangedListener callback, View.OnClickListener clickListener) {
        this.callback = callback;
        this.holdDelay = 500L;
        this.clickListener = clickListener;
    }

    public FastForwardTouchListener(long longPressTime, OnInputTimeChangedListener callback) {
        this.callback = callback;
        this.holdDelay = longPressTime;
        this.clickListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            pressedView = v;
            longPressed = false;
            v.postDelayed(this, 800);
            // Returning true on down claims the gesture, so the later UP or CANCEL for this view
            // reaches this listener.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setPressed(false);
            v.removeCallbacks(this);
            pressedView = null;
            // No repeat has run yet, so this is a plain tap: clickListener, when given, replaces
            // the single step.
            if (!longPressed) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    callback.onFastForward(v);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel ends the press without firing any tap action.
            v.setPressed(false);
            v.removeCallbacks(this);
            pressedView = null;
        }
        return true;
    }

    // Repeats the fast-forward step while the view stays pressed.
    @Override
    public void run() {
        longPressed = true;
        if (pressedView != null) {
            // Re-posting on the same view before stepping keeps one chain alive until onTouch
            // removes it.
            pressedView.postDelayed(this, holdDelay);
            callback.onFastForward(pressedView);
        }
    }
}
