/*
 * Turns press-and-hold into repeated callbacks. Pressing schedules the first repeat after 800 ms;
 * each run then reschedules itself every 500 ms and reports a count that starts at 1. Releasing
 * before the first repeat reports a single tap with count 1, while releasing after repeats, or a
 * cancel, only stops the schedule.
 */
package touch.repeat;

import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener, Runnable {
    private boolean repeating;
    private View pressedView;
    private RepeatListener listener;
    private int repeatCount = -1;

    public RepeatTouchListener(RepeatListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            pressedView = v;
            repeating = false;
            repeatCount = 1;
            v.postDelayed(this, 800);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setPressed(false);
            v.removeCallbacks(this);
            pressedView = null;
            if (!repeating && listener != null) {
                listener.onRepeat(v, repeatCount);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            v.removeCallbacks(this);
            pressedView = null;
        }
        // Every event is consumed, so the view's own click and long-click handling never runs.
        return true;
    }

    @Override
    public void run() {
        repeating = true;
        if (pressedView != null) {
            pressedView.postDelayed(this, 500);
            if (listener != null) {
                listener.onRepeat(pressedView, repeatCount);
                repeatCount++;
            }
        }
    }

    public interface RepeatListener {
        void onRepeat(View v, int repeatCount);
    }
}
