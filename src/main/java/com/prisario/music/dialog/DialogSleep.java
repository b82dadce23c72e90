/*
 * Bottom sheet for the sleep timer. Two wheels pick hours 0–23 and minutes 0–59 and are seeded
 * from "sleep_time" (total minutes, default 15). onDismiss2 turns the wheel positions back into
 * sleepTime and saves it, and the start button stays disabled while that total is zero. Start uses
 * sleepTime, while the four preset rows start a fixed 15, 30, 45 or 60 minutes regardless of the
 * wheels. The operation rows choose the end action through a popup and toggle
 * "preference_timer_after_play", and theme hooks style the wheels, rows and buttons.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;
import app.task.SleepTimer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.wheelview.WheelView;

import app.base.BaseActivity;

import app.tabs.TabIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listener.ActionCallback;

import app.dialog3.SongMenuPopup;

import app.core2.ViewUtils;

import app.image.transform.ThemeManager;

import app.settings.MusicPreferences;

import app.theme.ThemeProvider;

import app.color.ColorUtils;

public class DialogSleep extends BaseBottomDialog implements View.OnClickListener, ActionCallback {
    public WheelView hourWheel;
    public WheelView minuteWheel;

    /**
     * Total minutes chosen on the wheels; 0 means no time is selected and start does nothing.
     */
    public int sleepTime;
    public TextView operationText;
    public ImageView operationSelect;
    public TextView startView;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sleep, null);
        hourWheel = view.findViewById(R.id.hour_wheel_view);
        minuteWheel = view.findViewById(R.id.minute_wheel_view);
        hourWheel.setOnWheelChangedListener(this);
        minuteWheel.setOnWheelChangedListener(this);
        hourWheel.setCyclicEnabled(false);
        // Minutes wrap from 59 back to 00, while hours stop at both ends.
        minuteWheel.setCyclicEnabled(true);
        // Two-digit labels for 0–9 are shared by both lists, so in each list the item at index i
        // is the value i and parses back to it.
        List<String> tempHour = Arrays.asList("00", "01", "02", "03", "04", "05", "06", "07", "08", "09");
        List<String> h = new ArrayList<>(24);
        h.addAll(tempHour);
        for (int i = 10; i <= 23; i++) {
            h.add(String.valueOf(i));
        }
        List<String> m = new ArrayList<>(60);
        m.addAll(tempHour);
        for (int i = 10; i <= 59; i++) {
            m.add(String.valueOf(i));
        }
        hourWheel.setData(h);
        minuteWheel.setData(m);
        sleepTime = MusicPreferences.getInstance2().getInt("sleep_time", 15);
        // Splits total minutes into wheel positions: 95 gives hour index 1 and minute index 35.
        // Stored values are expected below 1440 because the hour list ends at 23.
        hourWheel.setDefaultPosition(sleepTime / 60);
        minuteWheel.setDefaultPosition(sleepTime % 60);
        operationText = view.findViewById(R.id.sleep_item_operation_text);
        operationSelect = view.findViewById(R.id.sleep_operation_2_select);
        // The check mark mirrors the stored preference; tapping the second operation row flips
        // both.
        operationSelect.setSelected(MusicPreferences.getInstance2().getBoolean("preference_timer_after_play", false));

        view.findViewById(R.id.time_15_layout).setOnClickListener(this);
        view.findViewById(R.id.time_30_layout).setOnClickListener(this);
        view.findViewById(R.id.time_45_layout).setOnClickListener(this);
        view.findViewById(R.id.time_60_layout).setOnClickListener(this);
        view.findViewById(R.id.sleep_item_operation_1).setOnClickListener(this);
        view.findViewById(R.id.sleep_item_operation_2).setOnClickListener(this);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        startView = view.findViewById(R.id.start_tv);
        // Fixed white text because both backgrounds from setButtonBackground are filled with the
        // accent color.
        startView.setTextColor(Color.WHITE);
        startView.setOnClickListener(this);

        int after = MusicPreferences.getInstance2().getAfterTimerOperation();
        // A stored 0 shows the stop-playing label; any other value shows the exit-player label.
        if (after == 0) {
            operationText.setText(R.string.sleep_stop_playing);
        } else {
            operationText.setText(R.string.sleep_exit_player);
        }
        // The enabled state is set before the background because setButtonBackground picks its
        // drawable from isEnabled.
        ViewUtils.setEnabledRecursive(startView, sleepTime > 0);
        DialogSleep.setButtonBackground(startView, ThemeManager.getInstance().getCurrentTheme());
        return view;
    }

    /**
     * Builds the start button background from the view's current enabled state, so callers must
     * set that state first. A disabled button gets a plain 48dp rounded shape in the accent at
     * alpha 153 (255 × 0.6). An enabled button gets a ripple with the same radius.
     */
    public static void setButtonBackground(View view, ThemeProvider theme) {
        Context context = view.getContext();
        int radius = ViewUtils.dpToPx(context, 48);
        if (!view.isEnabled()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius);
            drawable.setColor(ColorUtils.withAlpha(theme.getAccentColor(), (int) (255 * 0.6f)));
            view.setBackground(drawable);
        } else {
            view.setBackground(ViewUtils.makeRoundRectRipple(radius, theme.getAccentColor(), 0x1AFFFFFF));
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            dismissSafely();
        } else if (id == R.id.start_tv) {
            // Guard keeps the dialog open and starts nothing when the wheels read zero.
            if (sleepTime <= 0) {
                return;
            }
            dismissSafely();
            SleepTimer.getInstance().start(baseActivity, sleepTime, new TabIndicatorHelper(24));
        } else if (id == R.id.sleep_item_operation_1) {
            new SongMenuPopup(this, baseActivity, 0).show(view);
        } else if (id == R.id.sleep_item_operation_2) {
            // select is the state before the tap; the preference always receives the new, flipped
            // state.
            boolean select = operationSelect.isSelected();
            operationSelect.setSelected(!select);
            MusicPreferences.getInstance2().putBoolean("preference_timer_after_play", !select);
            // Only when the option is turned off, and only if the queue manager's
            // sleepTimerEnabled flag is set, is the flag cleared and SleepTimer.onTimerExpired
            // called.
            if (select) {
                PlayerQueueManager manager = PlayerQueueManager.getInstance();
                if (manager.sleepTimerEnabled) {
                    manager.sleepTimerEnabled = false;
                    SleepTimer.getInstance().onTimerExpired();
                }
            }
        } else if (id == R.id.time_15_layout) {
            // Presets dismiss and start at once with their fixed minutes; they change neither the
            // wheels nor the saved "sleep_time".
            dismissSafely();
            SleepTimer.getInstance().start(baseActivity, 15, new TabIndicatorHelper(24));
        } else if (id == R.id.time_30_layout) {
            dismissSafely();
            SleepTimer.getInstance().start(baseActivity, 30, new TabIndicatorHelper(24));
        } else if (id == R.id.time_45_layout) {
            dismissSafely();
            SleepTimer.getInstance().start(baseActivity, 45, new TabIndicatorHelper(24));
        } else if (id == R.id.time_60_layout) {
            dismissSafely();
            SleepTimer.getInstance().start(baseActivity, 60, new TabIndicatorHelper(24));
        }
    }

    @Override
    public final float[] getCornerRadii() {
        float[] radii = new float[8];
        // Fills indices 0–3, the x and y radii of the top-left and top-right corners, with 16dp;
        // the bottom corners stay square.
        Arrays.fill(radii, 0, 4, ViewUtils.dpToPx(baseActivity, 16));
        return radii;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider skin, Object tag, View view) {
        // Both the tag and the WheelView type must match; otherwise the call falls through to the
        // base class.
        if ("wheelView".equals(tag) && view instanceof WheelView) {
            WheelView ttf = (WheelView) view;
            ttf.setTypeface(Typeface.DEFAULT_BOLD);
            ttf.setSelectedTextColor(skin.getSecondaryIconColor());
            ttf.setTextColor(skin.getDisabledColor());
            // Three visible items and a transparent indicator give every wheel the same compact
            // look.
            ttf.setVisibleItemCount(3);
            ttf.setIndicatorColor(Color.TRANSPARENT);
            return true;
        } else if ("timeSelect".equals(tag)) {
            // Alpha 0x0D gives a faint fill, dark on light themes and light on dark themes, with
            // the divider color as ripple.
            int color = skin.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF;
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(),
                    8), color, skin.getDividerColor()));
            return true;
        } else if ("timeSelect2".equals(tag)) {
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(),
                    8), 0, skin.getDividerColor()));
            return true;
        } else if ("dialogButtonCancel".equals(tag)) {
            // The same light/dark split picks the cancel button's ripple, fill and text colors.
            int rippleColor = skin.isLightTheme() ? 0x1A000000 : 0x1AFFFFFF;
            int color = skin.isLightTheme() ? 0x0D000000 : 0x33FFFFFF;
            int radius = ViewUtils.dpToPx(view.getContext(), 48);
            int textColor = skin.isLightTheme() ? 0x8A000000 : 0xFFFFFFFF;
            view.setBackground(ViewUtils.makeRoundRectRipple(radius, color, rippleColor));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
            return true;
        } else if ("dialogButtonStart".equals(tag)) {
            // Shares setButtonBackground so theming and the enabled-state refresh in onDismiss2
            // build the same drawable.
            setButtonBackground(view, skin);
            return true;
        }
        return super.applyThemeToView(skin, tag, view);
    }

    @Override
    public final void onDismiss2() {
        // Parses the wheel labels: "01" and "35" give 95 minutes, while "00" and "00" give 0.
        sleepTime = Integer.parseInt((String) hourWheel.getCurrentItem()) * 60 + Integer.parseInt((String) minuteWheel.getCurrentItem());
        // The background is rebuilt only when the enabled state actually flips.
        if ((sleepTime > 0) != startView.isEnabled()) {
            ViewUtils.setEnabledRecursive(startView, sleepTime > 0);
            setButtonBackground(startView, ThemeManager.getInstance().getCurrentTheme());
        }
        // Saved on every call, so the last wheel position is kept even if the timer is never
        // started.
        MusicPreferences.getInstance2().putInt(sleepTime, "sleep_time");
        Vibrator vibrator = (Vibrator) ((BaseActivity) baseActivity).getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Pattern {0, 50} vibrates for 50ms at once; repeat index -1 plays it a single time.
            vibrator.vibrate(new long[]{0, 50}, -1);
        }
    }

    @Override
    public final void onConfirm() {
        // Gives the same short tick as onDismiss2 without touching any state.
        Vibrator vibrator = (Vibrator) ((BaseActivity) baseActivity).getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0, 50}, -1);
        }
    }
}
