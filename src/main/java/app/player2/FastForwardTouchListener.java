/*
 * Turns touches on a view into fast-forward steps, repeating the step while the view is held down.
 * On press, the listener schedules itself on the view for 800 ms later. If the finger is still
 * down then, run() keeps re-posting itself every repeatDelay milliseconds and calls the
 * fast-forward callback each time. A release before the first run() counts as a tap instead. The
 * tap goes to the click listener if one was given, otherwise to one fast-forward call.
 */
package app.player2;

import android.view.MotionEvent;
import android.view.View;

public class FastForwardTouchListener implements View.OnTouchListener, Runnable {

    private final OnFastForwardListener fastForwardListener;
    private View pressedView;
    private boolean longPressTriggered;
    private final View.OnClickListener clickListener;
    /**
     * Interval in milliseconds between repeated steps once a long press has begun. The first step
     * always waits the fixed 800 ms.
     */
    private long repeatDelay = 500;

    public FastForwardTouchListener(OnFastForwardListener fastForwardListener) {
        this.fastForwardListener = fastForwardListener;
        this.clickListener = null;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The flag is cleared on every press so that an earlier long press cannot stop this
        // gesture's release from counting as a tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            pressedView = v;
            longPressTriggered = false;
            v.postDelayed(this, 800);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setPressed(false);
            v.removeCallbacks(this);
            pressedView = null;
            // Only a short press fires on release, so a hold that already produced repeated steps
            // does not add one more.
            if (!longPressTriggered) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else if (fastForwardListener != null) {
                    fastForwardListener.onFastForward(v);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            v.removeCallbacks(this);
            pressedView = null;
        }

        // Returning true for every event claims the whole gesture, so this view keeps getting the
        // later UP and CANCEL events.
        return true;
    }

    @Override
    public void run() {
        longPressTriggered = true;
        if (pressedView != null) {
            // The next step is re-posted before the callback runs, so the chain goes on until UP
            // or CANCEL removes it. With the default 500 ms, a 1.8 s hold fires at 800, 1300 and
            // 1800 ms.
            pressedView.postDelayed(this, repeatDelay);
            if (fastForwardListener != null) {
                fastForwardListener.onFastForward(pressedView);
            }
        }
    }

    public interface OnFastForwardListener {
        void onFastForward(View v);
    }

    public FastForwardTouchListener(long repeatDelay, OnFastForwardListener fastForwardListener) {
        this.fastForwardListener = fastForwardListener;
        this.repeatDelay = repeatDelay;
        this.clickListener = null;
    }

    public FastForwardTouchListener(long repeatDelay, OnFastForwardListener fastForwardListener, View.OnClickListener clickListener) {
        this.fastForwardListener = fastForwardListener;
        this.repeatDelay = repeatDelay;
        this.clickListener = clickListener;
    }
}
