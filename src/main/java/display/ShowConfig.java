/*
 * What one request to show a full-screen ad carries: the screen to show it on, the theme request
 * of its dialog, and the work that follows it (callback), which runs once, after the ad closes or
 * at once when there is no ad to show.
 */
package display;

import android.app.Activity;

import ads.DialogTheme;

public abstract class ShowConfig<T extends ShowConfig<T>> {
    public final Activity activity;
    public DialogTheme request;
    public Runnable callback;
    private boolean finished;

    protected ShowConfig(Activity activity) {
        this.activity = activity;
    }

    public T setCallback(Runnable callback) {
        this.callback = callback;
        return (T) this;
    }

    public T setRequest(DialogTheme request) {
        this.request = request;
        return (T) this;
    }

    /** The ad closed, or none was shown: the work that follows runs (once). */
    public void onFinished(boolean adShown) {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.run();
        }
    }
}
