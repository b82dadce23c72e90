/*
 * Collects the settings ToastManager.show reads. Getters fill in defaults on first use and keep
 * them: the shared toast view id, a DefaultToastLocation and a ToastTextStyle. Duration starts at
 * 2000 ms.
 */
package app.toast;

import android.app.Activity;
import android.widget.Toast;

public class ToastBuilder {
    private final Activity activity;
    private int duration;
    private CharSequence text;
    private int viewId;
    private ToastLocation location;
    private ToastStyle style;

    public ToastBuilder(Activity activity) {
        this.activity = activity;
        this.duration = 2000;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getDuration() {
        return duration;
    }

    public CharSequence getText() {
        return text;
    }

    public int getViewId() {
        // 0 means no id was set.
        if (viewId == 0) {
            viewId = ToastIds.toastViewId;
        }
        return viewId;
    }

    public ToastLocation getLocation() {
        if (location == null) {
            location = new DefaultToastLocation();
        }
        return location;
    }

    public ToastStyle getStyle() {
        if (style == null) {
            style = new ToastTextStyle();
        }
        return style;
    }

    /**
     * Toast.LENGTH_LONG (1) becomes 3000 ms and Toast.LENGTH_SHORT (0) becomes 2000 ms. Any other
     * value is used as milliseconds for postDelayed, so a call with 1 gives 3000 ms, not 1 ms.
     */
    public ToastBuilder setDuration(int duration) {
        if (duration == Toast.LENGTH_LONG)
            this.duration = 3000;
        else if (duration == Toast.LENGTH_SHORT)
            this.duration = 2000;
        else
            this.duration = duration;
        return this;
    }

    public ToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setLocation(ToastLocation location) {
        this.location = location;
        return this;
    }

    public ToastBuilder setStyle(ToastStyle style) {
        this.style = style;
        return this;
    }
}
