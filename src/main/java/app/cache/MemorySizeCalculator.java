/*
 * Captures the context, ActivityManager and display metrics, and sets sizeMultiplier to 4 before
 * Android O, 1 from O on, and 0 on low-RAM devices from O on.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.dispatch.ObjectHolder;

public final class MemorySizeCalculator {

    public static final int BITMAP_POOL_MULTIPLIER = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 4 : 1;
    public float sizeMultiplier = BITMAP_POOL_MULTIPLIER;
    public final ObjectHolder bitmapPool;
    public final Context context;
    public final ActivityManager activityManager;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        bitmapPool = new ObjectHolder(1, context.getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activityManager.isLowRamDevice()) {
            sizeMultiplier = 0;
        }
    }
}
