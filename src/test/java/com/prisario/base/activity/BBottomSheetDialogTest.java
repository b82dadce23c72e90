/*
 * Shows a minimal sheet subclass on a sleep-timer screen, turns cancel off after it is shown, and
 * sends a touch-down to the touch_outside view in the sheet's layout. After the looper runs, the
 * sheet must still be added and its dialog showing. This covers a setCancelable change made on a
 * sheet that is already open.
 */
package com.prisario.base.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import base.BaseActivity;

import com.prisario.music.activity.ActivitySleep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bottom sheet made non-cancelable stays open when the area around it is touched. */
@RunWith(RobolectricTestRunner.class)
public class BBottomSheetDialogTest {
    /**
     * The smallest concrete sheet, an empty view on a transparent background, so only the base
     * class's dialog and touch handling are exercised.
     */
    public static class Sheet extends BBottomSheetDialog<BaseActivity> {
        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        public Drawable createBackgroundDrawable() {
            return new ColorDrawable(0);
        }
    }

    @Test
    public void aNonCancelableSheetStaysOpenOnATouchOutside() {
        ActivitySleep activity = Robolectric.buildActivity(ActivitySleep.class).setup().get();
        Sheet sheet = new Sheet();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        // Runs the pending fragment transaction so the sheet's view exists before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Turned off only after showing, so the flag must still be honoured for a sheet that is
        // already open.
        sheet.setCancelable(false);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) with meta state 0, stamped with the current uptime as
        // both down and event time, acts as a tap on the area around the sheet.
        sheet.getView().findViewById(R.id.touch_outside).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isAdded() && sheet.getDialog().isShowing());
    }
}
