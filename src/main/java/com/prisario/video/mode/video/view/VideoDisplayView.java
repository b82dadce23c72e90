/*
 * Status strip over the playing video: the clock and the battery (icon and percentage), each
 * shown as the video settings say. While attached it listens to battery changes (the battery
 * receiver fills batteryText and batteryImage) and turns the clock every minute.
 */
package com.prisario.video.mode.video.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.MultiBroadcastReceiver;
import app.video.ui.VideoSettings;

public class VideoDisplayView extends LinearLayout {
    public final TextView clockText;
    public final ImageView batteryImage;
    public final TextView batteryText;
    private MultiBroadcastReceiver batteryReceiver;
    /**
     * Reschedules itself on every run, so the clock keeps turning from the first call in
     * onAttachedToWindow until onDetachedFromWindow removes it.
     */
    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            updateClock();
            // The delay runs to the next whole minute of the system clock rather than a flat 60 s.
            // At 45.3 s past the minute, 60000 - 45300 gives 14700 ms, so the next tick lands on
            // the minute change.
            postDelayed(this, 60000L - System.currentTimeMillis() % 60000L);
        }
    };

    public VideoDisplayView(Context context) {
        this(context, null);
    }

    public VideoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels. It is used only as the gap between the clock and the battery icon; the
        // percentage text sits right against the icon.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        clockText = newText(context);
        addView(clockText);
        batteryImage = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = spacing;
        addView(batteryImage, imageParams);
        batteryText = newText(context);
        addView(batteryText);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return text;
    }

    /**
     * Uses the device's 12- or 24-hour time format from the context, so the clock follows the
     * system setting.
     */
    private void updateClock() {
        clockText.setText(DateFormat.getTimeFormat(getContext()).format(new java.util.Date()));
    }

    /**
     * Shows or hides the clock and the battery by the current settings.
     */
    public void applySettings() {
        VideoSettings settings = VideoSettings.getInstance();
        clockText.setVisibility(settings.isShowCurrentTime() ? View.VISIBLE : View.GONE);
        int battery = settings.isShowBattery() ? View.VISIBLE : View.GONE;
        batteryImage.setVisibility(battery);
        batteryText.setVisibility(battery);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Settings are re-read on every attach, so changes made while the view was off screen show
        // up when it returns.
        applySettings();
        // The receiver is made once and reused on every later attach, so the same object can be
        // unregistered on detach.
        if (batteryReceiver == null) {
            batteryReceiver = new MultiBroadcastReceiver(11, (Object) this);
        }
        // For this battery action the returned intent is the last sticky broadcast. Feeding it to
        // the receiver at once fills the battery fields without waiting for the next change.
        Intent sticky = getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            batteryReceiver.onReceive(getContext(), sticky);
        }
        // Draws the current time at once and starts the minute-aligned schedule.
        clockTick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the clock first, so no tick runs on a detached view.
        removeCallbacks(clockTick);
        if (batteryReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that case is swallowed so detaching never fails.
                getContext().unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        super.onDetachedFromWindow();
    }
}
