/*
 * Small view helpers: a clamped percentage, an mm:ss duration string, and a switch for system UI
 * visibility flags chosen by API level.
 */
package app.util3;

import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
    private static final int sdkInt;

    static {
        sdkInt = Build.VERSION.SDK_INT;
    }

    public static int percentage(long progress, long total) {
        // A non-positive total gives 0, and the result is clamped to 0..100; 50 of 200 gives 25,
        // and 300 of 200 gives 100.
        int i = (int) ((total > 0 ? ((double) progress) / ((double) total) : 0.0d) * 100.0d);
        if (i < 0) {
            i = 0;
        }
        return i > 100 ? 100 : i;
    }

    public static String formatDuration(long duration) {
        StringBuilder builder = new StringBuilder();
        // Minutes are not capped at 59, so 3,900,000 ms gives 65:00, while 125,000 ms gives 02:05;
        // negative durations give 00:00.
        long minutes = (duration / 60000);
        long seconds = ((duration % 3600000) % 60000 / 1000);
        if (minutes >= 10) {
            builder.append(minutes);
        } else {
            if (minutes > 0) {
                builder.append(0);
                builder.append(minutes);
            } else {
                builder.append(0);
                builder.append(0);
            }
        }
        builder.append(":");
        if (seconds >= 10) {
            builder.append(seconds);
        } else {
            if (seconds > 0) {
                builder.append(0);
                builder.append(seconds);
            } else {
                builder.append(0);
                builder.append(0);
            }
        }
        return builder.toString();
    }

    public static void setSystemUiVisible(View view, boolean isVisible) {
        if (view == null) {
            return;
        }
        // Visible clears every flag; hidden picks one flag value per API band: 19 and up, 16 to
        // 18, and below 16.
        if (isVisible) {
            view.setSystemUiVisibility(0);
            return;
        }
        int visibility;
        if (sdkInt >= 19) {
            visibility = 3846;
        } else {
            if (sdkInt >= 16) {
                visibility = 5;
            } else {
                visibility = 1;
            }
        }
        view.setSystemUiVisibility(visibility);
    }
}
