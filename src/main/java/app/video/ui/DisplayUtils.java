/*
 * Computes on-screen video sizes in pixels from the real display size. getScreenSize is the base
 * that every other sizing method calls. fitAspectRatio turns a target width-to-height ratio into
 * the largest box of that ratio that fits the screen. The fixed-ratio, fixed-width and
 * fixed-height helpers only choose which ratio or side to keep, and getFitSize keeps the video's
 * native size unless it overflows the screen. Status and navigation bar heights come from system
 * dimension resources.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import util.ScreenUtils;

import java.lang.reflect.Method;

public abstract class DisplayUtils {
    /**
     * Returns {width, height}. It calls Display.getRealMetrics by reflection so the system bars
     * are counted. If the call throws or yields 0, that slot stays 0 and ScreenUtils supplies the
     * value instead.
     */
    public static int[] getScreenSize(Activity activity) {
        // currentResolution[0] 是宽度
        // currentResolution[1] 是高度
        int[] currentResolution = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 获取屏幕的分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            currentResolution[0] = metrics.widthPixels;
            currentResolution[1] = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentResolution[0] <= 0) {
            currentResolution[0] = ScreenUtils.getScreenWidth(activity);
        }
        if (currentResolution[1] <= 0) {
            currentResolution[1] = ScreenUtils.getScreenHeight(activity);
        }
        return currentResolution;
    }

    public static float[] fitAspectRatio(Activity activity, float aspectRatio, float videoRatio) {
        float width = ((float) getScreenSize(activity)[0]);
        float height = (float) getScreenSize(activity)[1];
        // When the target ratio is wider than the screen, width is kept and height shrinks;
        // otherwise height is kept. For example, 16:9 (1.778) on a 1080x2340 portrait screen
        // (0.46) gives 1080x607.5, and on a 2340x1080 landscape screen (2.17) it gives 1920x1080.
        if (aspectRatio >= width / height) {
            height = width / aspectRatio;
        } else {
            width = height * aspectRatio;
        }
        return new float[]{width, height};
    }

    public static float[] get16x9Size(Activity activity, float videoRatio) {
        return fitAspectRatio(activity, 1.7777778f, videoRatio);
    }

    public static float[] get4x3Size(Activity activity, float videoRatio) {
        return fitAspectRatio(activity, 1.3333334f, videoRatio);
    }

    public static float[] get2x1Size(Activity activity, float videoRatio) {
        return fitAspectRatio(activity, 2.0f, videoRatio);
    }

    /**
     * The video's own ratio is the target, so the box has the same shape as the video.
     */
    public static float[] getSquareSize(Activity activity, float videoRatio) {
        return fitAspectRatio(activity, videoRatio, videoRatio);
    }

    public static float[] getFullSize(Activity activity) {
        return new float[]{getScreenSize(activity)[0], getScreenSize(activity)[1]};
    }

    public static float[] getFixedWidthSize(Activity activity, float videoRatio) {
        float width = (float) getScreenSize(activity)[0];
        // Height follows from the full screen width; for example, width 1080 with ratio 1.5 gives
        // 720.
        return new float[]{width, width / videoRatio};
    }

    public static float[] getFixedHeightSize(Activity activity, float videoRatio) {
        float height = (float) getScreenSize(activity)[1];
        return new float[]{height * videoRatio, height};
    }

    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int i = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (i > 0) {
            return context.getResources().getDimensionPixelSize(i);
        }
        return 0;
    }

    // Height of the system navigation bar, 0 when the system names none.
    public static int getNavigationBarHeight(Context context) {
        int i = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (i > 0) {
            return context.getResources().getDimensionPixelSize(i);
        }
        return 0;
    }

    public static float[] getFitSize(Activity activity, int width, int height) {
        float vw = (float) getScreenSize(activity)[0];
        float vh = (float) getScreenSize(activity)[1];
        float videoRatio = (float) width / (float) height;
        float selfRatio = vw / vh;
        // A video larger than the screen on either side is shrunk to fit while keeping its own
        // ratio. For example, 1920x1080 on a 1080x2340 screen becomes 1080x607.5, while a 640x360
        // video is returned unchanged.
        if (vw < (float) width || vh < (float) height) {
            return fitAspectRatio(activity, videoRatio, selfRatio);
        }
        return new float[]{(float) width, (float) height};
    }
}
