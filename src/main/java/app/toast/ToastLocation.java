package app.toast;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Interface for controlling the layout of a toast.
 */
public interface ToastLocation {
    /**
     * Returns the layout params that are to be used to locate a toast.
     *
     * @param parent   The parent view into which the toast will be inserted.
     * @param toast The {@link TextView} that will display the toast message.
     * @return The layout params that are to be used to locate a toast.
     */
    FrameLayout.LayoutParams layoutFor(FrameLayout parent, TextView toast);
}
