/*
 * Lets the user pick a sleep delay in hours and minutes on two wheels, then start or cancel the
 * shared SleepTimer. createContentView builds the wheel data, seeds both wheels from the timer's
 * total time, registers the dialog as a timer listener and paints the stop label once. After that,
 * onTick keeps the label showing the remaining time. onDismiss2 turns the wheel selection into
 * sleepMinutes, which both enables the set button and feeds it in onClick. p0 unregisters the
 * listener that createContentView added.
 */
package com.prisario.music.dialog;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.listener.ActionCallback;
import app.settings.MusicPreferences;
import app.tabs.TabIndicatorHelper;
import app.task.MusicUtils;
import app.task.SleepTimer;
import app.task.TickListener;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogSleepAfter extends BaseBottomDialog implements View.OnClickListener, TickListener, ActionCallback {

    /**
     * Stop label; onTick rewrites its text and adds the remaining time while the timer runs.
     */
    public TextView stopButton;
    public TextView setButton;
    /**
     * Delay chosen on the wheels, in minutes. While it is 0 the set button stays disabled and
     * onClick ignores it.
     */
    public int sleepMinutes;
    public WheelView hourWheel;
    public WheelView minuteWheel;

    /**
     * Builds the pill-shaped background (48dp corner radius) for the start button from the view's
     * enabled state, so it must be called again whenever that state changes.
     */
    public static void applyButtonBackground(View view, ThemeProvider theme) {
        int radius = ViewUtils.dpToPx(view.getContext(), 48.0f);
        if (!view.isEnabled()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius);
            // A disabled button gets a flat fill derived from the accent color instead of a
            // ripple.
            drawable.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getAccentColor(), 153));
            view.setBackground(drawable);
        } else {
            view.setBackground(ViewUtils.makeRoundRectRipple(radius, theme.getAccentColor(), 452984831));
        }
    }

    @Override
    public final void onConfirm() {
        BaseActivity activity = (BaseActivity) baseActivity;
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // The pattern {0, 50} with repeat -1 means no delay, then one 50 ms pulse, with no
            // repeat.
            vibrator.vibrate(new long[]{0, 50}, -1);
        }
    }

    @Override
    public final void onDismiss2() {
        // Wheel items are two-digit strings whose list index equals their value, so "01" and "30"
        // give 1*60+30 = 90 minutes. The largest possible value is 23*60+59 = 1439.
        sleepMinutes = Integer.parseInt((String) this.hourWheel.getCurrentItem()) * 60 + Integer.parseInt((String) this.minuteWheel.getCurrentItem());
        // Touches the button only when the wanted enabled state differs from the current one, then
        // repaints its background to match.
        if (sleepMinutes > 0 != setButton.isEnabled()) {
            ViewUtils.setEnabledRecursive(setButton, sleepMinutes > 0);
            applyButtonBackground(setButton, ThemeManager.getInstance().getCurrentTheme());
        }
        // Stores the selection under "sleep_time" on every call, including 0.
        MusicPreferences.getInstance2().putInt(sleepMinutes, "sleep_time");
        BaseActivity activity = (BaseActivity) baseActivity;
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0, 50}, -1);
        }
    }

    @Override
    public final float[] getCornerRadii() {
        float[] fArr = new float[8];
        // Only the first four of the eight entries get 16dp; the other four stay 0.
        Arrays.fill(fArr, 0, 4, ViewUtils.dpToPx(this.baseActivity, 16.0f));
        return fArr;
    }

    @Override
    public final void onTick(int state, long millisRemaining) {
        // State 0 shows the stop string followed by the formatted remaining time in parentheses.
        // State 2 restores the plain label. Any other state leaves the text as it is.
        if (state == 0) {
            this.stopButton.setText(requireContext().getString(R.string.stop) + "(" + MusicUtils.formatDuration(millisRemaining) + ")");
        } else if (state == 2) {
            this.stopButton.setText(requireContext().getString(R.string.stop));
        }
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sleep_after, null);
        this.hourWheel = (WheelView) view.findViewById(R.id.hour_wheel_view);
        this.minuteWheel = (WheelView) view.findViewById(R.id.minute_wheel_view);
        this.hourWheel.setCyclicEnabled(false);
        this.minuteWheel.setCyclicEnabled(true);
        this.hourWheel.setOnWheelChangedListener(this);
        this.minuteWheel.setOnWheelChangedListener(this);
        stopButton = view.findViewById(R.id.stop_tv);
        stopButton.setOnClickListener(this);
        setButton = view.findViewById(R.id.set_tv);
        setButton.setOnClickListener(this);
        setButton.setTextColor(Color.WHITE);
        // "00".."09" is the shared prefix of both lists. The loops then append "10".."23" and
        // "10".."59", so each item's index equals its value.
        List hourData = Arrays.asList("00", "01", "02", "03", "04", "05",
                "06", "07", "08", "09");
        List hours = new ArrayList(24);
        hours.addAll(hourData);
        for (int i = 10; i <= 23; i++) {
            hours.add(String.valueOf(i));
        }
        List minutes = new ArrayList(60);
        minutes.addAll(hourData);
        for (int i = 10; i <= 59; i++) {
            minutes.add(String.valueOf(i));
        }
        new ArrayList(minutes);
        hourWheel.setData(hours);
        minuteWheel.setData(minutes);
        // Seeds from the timer's total length, not the remaining time, and uses 0 when state is 2.
        // For example, 5,400,000 ms gives 90 minutes, so hour position 1 and minute position 30.
        sleepMinutes = (int) (SleepTimer.getInstance().state == 2 ? 0 : SleepTimer.getInstance().totalMillis / 60 / 1000);
        int hour = sleepMinutes / 60;
        int minute = sleepMinutes % 60;
        hourWheel.setDefaultPosition(hour);
        minuteWheel.setDefaultPosition(minute);
        // Uses the same enable rule as onDismiss2, so a seed of 0 opens the dialog with the set
        // button disabled.
        if (sleepMinutes > 0 != setButton.isEnabled()) {
            ViewUtils.setEnabledRecursive(setButton, sleepMinutes > 0);
            applyButtonBackground(setButton, ThemeManager.getInstance().getCurrentTheme());
        }
        // The listener is registered here and removed in p0. The immediate onTick call paints the
        // stop label without waiting for the next tick.
        SleepTimer.getInstance().addListener(this);
        onTick(SleepTimer.getInstance().state, SleepTimer.getInstance().getRemainingMillis());
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.stop_tv) {
            dismissSafely();
            SleepTimer.getInstance().cancel();
            ViewUtils.showToastFromResId(this.baseActivity, R.string.sleep_cancel);
        } else if (v.getId() == R.id.set_tv && this.sleepMinutes > 0) {
            dismissSafely();
            SleepTimer.getInstance().start(this.baseActivity, this.sleepMinutes, new TabIndicatorHelper(24));
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object key, View view) {
        // Keys name themed parts of the layout; any key not matched here falls through to the base
        // class at the end.
        if ("wheelView".equals(key) && (view instanceof WheelView)) {
            WheelView wheelView = (WheelView) view;
            wheelView.setTypeface(Typeface.DEFAULT_BOLD);
            wheelView.setSelectedTextColor(theme.getSecondaryIconColor());
            wheelView.setTextColor(theme.getDisabledColor());
            wheelView.setVisibleItemCount(3);
            wheelView.setIndicatorColor(Color.TRANSPARENT);
            return true;
        }
        int fillColor = 872415231;
        if ("dialogButtonCancel".equals(key)) {
            // Light and dark themes get different ripple, fill and text colors for the cancel
            // button; on dark themes fillColor keeps its initial value.
            int rippleColor = theme.isLightTheme() ? 436207616 : 452984831;
            if (theme.isLightTheme()) {
                fillColor = 218103808;
            }
            int radius = ViewUtils.dpToPx(view.getContext(), 48.0f);
            int textColor = theme.isLightTheme() ? -1979711488 : Color.WHITE;
            view.setBackground(ViewUtils.makeRoundRectRipple(radius, fillColor, rippleColor));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
            return true;
        } else if (!"dialogButtonStart".equals(key)) {
            return super.applyThemeToView(theme, key, view);
        } else {
            // The start button reuses applyButtonBackground, so theme repaints and enable-driven
            // repaints look the same.
            applyButtonBackground(view, theme);
            return true;
        }
    }

    @Override
    public final void onDestroyView() {
        // Undoes the addListener from createContentView before delegating.
        SleepTimer.getInstance().removeListener(this);
        super.onDestroyView();
    }
}
