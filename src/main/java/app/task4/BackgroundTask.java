/*
 * One Runnable for several small hand-offs between threads, picked by kind. Kind 4 prepares an
 * activity's data off the main thread and hands it back to the activity on its UI thread. Kind 6
 * runs a fragment's queued task again on the main thread. Kind 9 shows the soft keyboard. Kind 11
 * plays the entry pulse of one rating star or of the dot beside the fifth star. Kind 12 plays the
 * songs loaded for a song menu shuffled.
 */
package app.task4;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import com.prisario.base.activity.BFragment;

import java.util.List;

import app.index.TypedAnimationListener;
import app.listeners.DismissTask;
import app.task.PlayerQueueManager;
import base.BaseActivity;

public final class BackgroundTask implements Runnable {
    public final int kind;
    // The activity, fragment, rating controller or song loader the work belongs to.
    public final Object controller;
    // The data, task or view the work is done with.
    public final Object view;

    public BackgroundTask(Object controller, Object view, boolean unused, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.view = view;
    }

    public BackgroundTask(Object controller, int kind, Object view) {
        this.kind = kind;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                final BaseActivity activity = (BaseActivity) controller;
                final Object vars = view;
                final Object data = activity.prepareData(vars);
                activity.runOnUiThread(() -> {
                    if (!activity.isDestroyed()) {
                        activity.onDataChanged(vars, data);
                    }
                });
                return;
            }
            case 6:
                ((BFragment) controller).runOnReady((DismissTask) view);
                return;
            case 9: {
                InputMethodManager imm = (InputMethodManager) controller;
                if (view != null) {
                    imm.showSoftInput((View) view, 0);
                } else {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                return;
            }
            case 11: {
                // Grows the view by a fifth and back; the listener lights it for the pulse.
                Animation pulse = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                pulse.setDuration(200L);
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setRepeatCount(1);
                pulse.setAnimationListener(new TypedAnimationListener(3, this));
                ((View) view).startAnimation(pulse);
                return;
            }
            default:
                PlayerQueueManager.getInstance().arrangeQueue(null, (java.util.ArrayList) view);
        }
    }
}
