/*
 * Lets the user set or stop a sleep timer with an hour wheel and a minute wheel. createContentView
 * fills the wheels from SleepTimerManager's remaining minutes, registers this dialog as a timer
 * listener, and draws the stop label at once. Wheel changes recompute selectedMinutes, turn the
 * start button on only for values above zero, store "sleep_time" in preferences and vibrate
 * briefly. The stop button cancels the timer and the start button starts it for selectedMinutes.
 * onDestroyView removes the listener that createContentView added.
 */
package app.dialog2;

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

import androidx.core.graphics.ColorUtils;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;
import app.ui.base.BaseDialog;

import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.view.wheelview.WheelView;

import util.DensityUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import util.DrawableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.SleepTimerManager;
import player.TimeFormatter;

import sleeptimer.DurationFormatter;

import wheel.WheelChangedListener;

public class SleepTimerDialog2 extends BaseDialog implements View.OnClickListener, SleepTimerManager.SleepTimerListener, WheelChangedListener {

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView stopView;
    private TextView setView;
    /**
     * Total minutes shown by the two wheels; the start action uses it and refuses values of zero
     * or less.
     */
    private int selectedMinutes;

    public static SleepTimerDialog2 newInstance() {
        return new SleepTimerDialog2();
    }

    /**
     * Builds hour labels 00-23 and minute labels 00-59, zero-padded below 10, so a label's
     * position equals its value. Both wheels then start at the timer's remaining time; for
     * example, 135 minutes gives hour position 2 and minute position 15.
     */
    private void initWheelData() {
        String[] base = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09"};
        List<String> hours = new ArrayList<>(24);
        hours.addAll(Arrays.asList(base));
        for (int i = 10; i <= 23; i++) {
            hours.add(String.valueOf(i));
        }
        List<String> minutes = new ArrayList<>(60);
        minutes.addAll(Arrays.asList(base));
        for (int i = 10; i <= 59; i++) {
            minutes.add(String.valueOf(i));
        }
        List<String> seconds = new ArrayList<>(minutes);
        hourWheel.setData(hours);
        minuteWheel.setData(minutes);

        selectedMinutes = SleepTimerManager.getInstance().getRemainingMinutes();
        int hour = selectedMinutes / 60;
        int minute = selectedMinutes % 60;
        hourWheel.setDefaultPosition(hour);
        minuteWheel.setDefaultPosition(minute);

        // The enabled state and button style change only when "above zero" differs from the
        // button's current state, avoiding a restyle when nothing changed.
        if ((selectedMinutes > 0) != setView.isEnabled()) {
            ViewUtils.setEnabledAll(setView, selectedMinutes > 0);
            applyButtonStyle(setView, ThemeManager.getInstance().getCurrentTheme());
        }
    }

    /**
     * Both states use a 48 dp corner radius. A disabled button gets the theme background colour at
     * alpha 153 of 255 (60%); an enabled one gets the DrawableUtils background built from that
     * colour and a 10% white overlay.
     */
    private void applyButtonStyle(View view, ColorTheme theme) {
        int radius = DensityUtils.dp(view.getContext(), 48f);
        if (!view.isEnabled()) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(radius);
            gd.setColor(ColorUtils.setAlphaComponent(theme.getBackgroundColor(), 153));
            ViewUtils.setBackgroundDrawable(view, gd);
        } else {
            ViewUtils.setBackgroundDrawable(view, DrawableUtils.createBackground(theme.getBackgroundColor(), 0x1AFFFFFF, radius));
        }
    }

    @Override
    protected float[] getCornerRadii() {
        // Android corner radii come as x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so filling the first four entries rounds only the top corners by 16 dp.
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, DensityUtils.dp(activity, 16));
        return radii;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View view) {
        // Wheels get bold text, the accent colour for the selected item, three visible rows and a
        // transparent indicator. Returning true tells the caller this key has been themed.
        if ("wheelView".equals(key) && view instanceof WheelView) {
            WheelView wv = (WheelView) view;
            wv.setTypeface(Typeface.DEFAULT_BOLD);
            wv.setSelectedTextColor(theme.getAccentColor());
            wv.setTextColor(theme.getTextColor());
            wv.setVisibleItemCount(3);
            wv.setIndicatorColor(Color.TRANSPARENT);
            return true;
        }
        if ("dialogButtonCancel".equals(key)) {
            // The cancel button's overlay colours and text colour are flipped between dark and
            // light themes so the label remains readable on either.
            int lightColor = theme.isDarkMode() ? 0x1A000000 : 0x1AFFFFFF;
            int darkColor = theme.isDarkMode() ? 0x0D000000 : 0x33FFFFFF;
            int radius3 = DensityUtils.dp(view.getContext(), DensityUtils.dp(activity, 48));

            ViewUtils.setBackgroundDrawable(view, DrawableUtils.createBackground(darkColor, lightColor, radius3));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                int textColor = !theme.isDarkMode() ? 0xFFFFFFFF : 0x8A000000;
                textView.setTextColor(textColor);
            }
            return true;
        }
        if ("dialogButtonStart".equals(key)) {
            applyButtonStyle(view, theme);
            return true;
        }
        // Any key not handled here falls back to the base theming.
        return super.applyTheme(theme, key, view);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_sleep_after, null);
        hourWheel = view.findViewById(R.id.hour_wheel_view);
        minuteWheel = view.findViewById(R.id.minute_wheel_view);
        // Only the minute wheel wraps around; hours stop at 00 and 23.
        hourWheel.setCyclicEnabled(false);
        minuteWheel.setCyclicEnabled(true);
        hourWheel.setOnWheelChangedListener(this);
        minuteWheel.setOnWheelChangedListener(this);
        stopView = view.findViewById(R.id.stop_tv);
        stopView.setOnClickListener(this);
        setView = view.findViewById(R.id.set_tv);
        setView.setOnClickListener(this);

        setView.setTextColor(Color.WHITE);

        // Must run after setView is found, because it reads and changes setView's enabled state.
        initWheelData();
        SleepTimerManager.getInstance().addListener(this);
        // Called once right away so the stop label reflects the current timer before any state
        // change arrives.
        onStateChanged(SleepTimerManager.getInstance().getState(), SleepTimerManager.getInstance().getRemainingMillis());
        return view;
    }

    @Override
    public void onStateChanged(int state, final long remainingTimeMillis) {
        // State 0 shows the remaining time next to the label, state 2 only the label.
        switch (state) {
            case 0:
                stopView.setText(
                        getResources().getString(R.string.stop) + "(" + TimeFormatter.formatDuration(remainingTimeMillis) + ")");
                break;
            case 2:
                stopView.setText(getResources().getString(R.string.stop));
                break;
        }
    }

    @Override
    public void onWheelScrolled(WheelView wheel, int offset) {

    }

    @Override
    public void onWheelValueChanging(WheelView wheel, int offset) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.stop_tv) {
            dismiss();
            SleepTimerManager.getInstance().cancelTimer();
            ToastUtil.show(activity, R.string.sleep_cancel);
        } else if (view.getId() == R.id.set_tv) {
            // Ignores the tap when the wheels show 00:00.
            if (selectedMinutes <= 0) return;
            dismiss();
            SleepTimerManager.getInstance().start(activity, selectedMinutes, TimeUnit.MINUTES, new DurationFormatter());
        }
    }

    @Override
    public void onDestroyView() {
        // Balances the addListener call in createContentView so the manager stops calling back
        // into this closed dialog.
        SleepTimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onWheelValueChanged(WheelView wheel, int offset) {
        // Reads the labels back as numbers; for example, "01" and "30" give 1 * 60 + 30 = 90
        // minutes. Either wheel changing triggers the same recomputation.
        selectedMinutes = Integer.parseInt((String) hourWheel.getCurrentItem()) * 60 + Integer.parseInt((String) minuteWheel.getCurrentItem());
        if ((selectedMinutes > 0) != setView.isEnabled()) {
            ViewUtils.setEnabledAll(setView, selectedMinutes > 0);
            applyButtonStyle(setView, ThemeManager.getInstance().getCurrentTheme());
        }
        // The chosen value is saved on every change, before the user confirms.
        MusicPreferences.getInstance().putInt("sleep_time", selectedMinutes);
        vibrate();
    }

    @Override
    public void onWheelScrollStarted(WheelView wheel) {

    }

    @Override
    public void vibrate() {
        // The host activity must be a BMusicActivity for this cast to work.
        Vibrator vibrator = (Vibrator) ((BMusicActivity) activity).getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // The pattern waits 0 ms and then vibrates for 50 ms; a repeat index of -1 plays it
            // once.
            vibrator.vibrate(new long[] {0L, 50L}, -1);
        }
    }

}
