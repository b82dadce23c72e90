/*
 * Whether an activity can still show something: it exists and is neither finishing nor destroyed.
 */
package common;

import android.app.Activity;

public final class ActivityUtil {
    private ActivityUtil() {
    }

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
