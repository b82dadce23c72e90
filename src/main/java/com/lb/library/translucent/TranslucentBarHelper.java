/*
 * Applies per-side rules to system bar insets, paints coloured bars into the padding those insets
 * leave, and passes window insets on to registered listeners. dispatchInsets records the display
 * cutout insets on API 30 and up, then hands each InsetsListener a copy of the WindowInsets.
 * interceptInsets later uses the recorded cutout to decide which side to drop. The package-private
 * flags and colours are the shared settings the other methods read, and a colour of 0 means that
 * bar is not painted.
 */
package com.lb.library.translucent;

import ad.InsetsListener;

import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.WindowInsets;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TranslucentBarHelper {
    /**
     * Status bar padding is off by default and navigation bar padding on. When
     * allowNavigationBarPadding is false it clears all three navigation sides, whatever the
     * per-side flags say.
     */
    boolean allowStatusBarPadding = false;
    boolean allowNavigationBarPadding = true;
    boolean allowNavigationBarPaddingLeft = true;
    boolean allowNavigationBarPaddingRight = true;
    boolean allowNavigationBarPaddingBottom = true;
    boolean allowLandscapeDisplayCutout = false;
    int navigationBarColor = 0;
    int statusBarColor = 0;

    private Paint paint;
    private final Rect displayCutoutInsets = new Rect();
    /**
     * Raw list of InsetsListener objects, kept free of null and duplicates by addListener.
     */
    final List listeners = new ArrayList<>();

    public void addListener(InsetsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void drawBars(Canvas canvas, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Only one navigation bar strip is drawn, chosen by the first positive padding in the
        // order bottom, right, left. For example, bottom 0 and right 48 paints the rightmost 48
        // pixels at full height.
        if (navigationBarColor != 0) {
            // The Paint is created on first use and shared by both bars; only its colour changes
            // between them.
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            paint.setColor(navigationBarColor);
            if (paddingBottom > 0) {
                canvas.drawRect(0, height - paddingBottom,
                        width, height, paint);
            } else if (paddingRight > 0) {
                canvas.drawRect(width - paddingRight, 0, width, height, paint);
            } else if (paddingLeft > 0) {
                canvas.drawRect(0, 0, paddingLeft, height, paint);
            }
        }
        if (statusBarColor != 0) {
            if (paddingTop > 0) {
                if (paint == null) {
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                }
                paint.setColor(statusBarColor);
                canvas.drawRect(0, 0, width, paddingTop, paint);
            }
        }
    }

    /**
     * Zeroes sides of insets in place according to the flags, so the caller's Rect itself changes.
     * In right-to-left layouts the left and right flags swap sides, so the left flag clears
     * insets.right.
     */
    void interceptInsets(Rect insets, boolean isRTL) {
        if (!allowStatusBarPadding) {
            insets.top = 0;
        }
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingLeft) {
            if (isRTL) {
                insets.right = 0;
            } else {
                insets.left = 0;
            }
        }
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingRight) {
            if (isRTL) {
                insets.left = 0;
            } else {
                insets.right = 0;
            }
        }
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingBottom) {
            insets.bottom = 0;
        }

        // Unless landscape cutout padding is allowed, a side whose inset equals the recorded
        // cutout inset is cleared, with left tested first. For example, cutout left 80 and insets
        // left 80 gives left 0, and right is then not checked.
        if (!allowLandscapeDisplayCutout) {
            if (Logger.debug) {
                Log.e("WindowInsetsHelper", "interceptInsets mDisplayCutoutInsets:" + displayCutoutInsets + " insets:" + insets);
            }
            if (displayCutoutInsets.left == insets.left) {
                insets.left = 0;
            } else if (displayCutoutInsets.right == insets.right) {
                insets.right = 0;
            }
        }
    }

    public void dispatchInsets(WindowInsets windowInsets) {
        // Cutout insets are read only on API 30 and up; on older versions displayCutoutInsets
        // keeps whatever it held before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets displayCutoutInsets = windowInsets.getInsets(WindowInsets.Type.displayCutout());
            this.displayCutoutInsets.set(displayCutoutInsets.left, displayCutoutInsets.top, displayCutoutInsets.right, displayCutoutInsets.bottom);
        }
        for (InsetsListener l : (List<InsetsListener>) listeners) {
            // Each listener receives a separate WindowInsets object built by the copy constructor
            // from the dispatched one.
            l.onInsetsChanged(new WindowInsets(windowInsets));
        }
    }
}
