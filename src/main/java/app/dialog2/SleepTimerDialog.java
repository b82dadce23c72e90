/*
 * A sleep-timer dialog that lets the user pick a duration on hour and minute wheels or tap a 15,
 * 30, 45 or 60 minute preset, then starts SleepTimerManager. The wheels open at the "sleep_time"
 * preference (default 15 minutes), and every wheel change recomputes sleepMinutes, saves it back,
 * enables the start button only for a non-zero total and gives a short vibration. A popup chooses
 * the after-timer operation (0 or 1) stored in MusicPreferences and refreshes the operation label
 * and the timer manager. A second option toggles the timer-after-play preference and cancels the
 * running timer when it is switched off.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;
import app.ui.base.BaseDialog;

import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.view.wheelview.WheelView;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.AudioController;
import player.SleepTimerManager;

import sleeptimer.DurationFormatter;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

import wheel.WheelChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SleepTimerDialog extends BaseDialog implements View.OnClickListener, WheelChangedListener {
    /**
     * Label showing the chosen after-timer operation; updateStartText sets it.
     */
    private TextView operationText;
    /**
     * Start button, enabled only while sleepMinutes is above zero; its background depends on that
     * enabled state.
     */
    private TextView startText;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * Its selected state mirrors the timer-after-play preference.
     */
    private ImageView selectIcon;
    /**
     * Total minutes from the two wheels, also persisted as "sleep_time".
     */
    private int sleepMinutes;

    /**
     * Popup listing the two after-timer operations, with the one currently stored drawn in the
     * primary color.
     */
    private class SleepModePopup extends AbstractListPopup {
        public SleepModePopup(BActivity activity) {
            super(activity, true);
        }

        @Override
        protected void bindTitle(TextView textView, PopupItem popupItem, ColorTheme colorTheme) {
            super.bindTitle(textView, popupItem, colorTheme);
            // The preference is read on every bind, so the highlight follows the latest choice.
            // Operation 0 matches the stop-playing row and 1 the exit-player row.
            int afterTimerOperation = MusicPreferences.getInstance().getAfterTimerOperation();
            int titleRes = popupItem.getTitleRes();
            if (titleRes == R.string.sleep_stop_playing) {
                textView.setTextColor(afterTimerOperation == 0 ?
                        colorTheme.getPrimaryColor() : colorTheme.getSecondaryColor());
            } else if (titleRes == R.string.sleep_exit_player) {
                textView.setTextColor(afterTimerOperation == 1 ?
                        colorTheme.getPrimaryColor() : colorTheme.getSecondaryColor());
            }
        }

        @Override
        protected List getItems() {
            List list = new ArrayList();
            list.add(PopupItem.create(R.string.sleep_stop_playing));
            list.add(PopupItem.create(R.string.sleep_exit_player));
            return list;
        }

        @Override
        protected void onItemSelected(PopupItem popupItem) {
            // The choice is saved first, so both updateStartText and
            // SleepTimerManager.refreshState read the new value.
            dismiss();
            int titleRes = popupItem.getTitleRes();
            if (titleRes == R.string.sleep_stop_playing) {
                MusicPreferences.getInstance().setAfterTimerOperation(0);
            } else if (titleRes == R.string.sleep_exit_player) {
                MusicPreferences.getInstance().setAfterTimerOperation(1);
            }
            SleepTimerDialog.this.updateStartText();
            SleepTimerManager.getInstance().refreshState();
        }

        @Override
        protected int getAnimationStyle() {
            return R.style.EditMorePopupAnim;
        }
    }

    public static SleepTimerDialog newInstance() {
        return new SleepTimerDialog();
    }

    private void initWheelData() {
        // Shared zero-padded labels for 0 to 9. Integer.parseInt in onWheelValueChanged turns "05"
        // into 5.
        List<String> list = Arrays.asList(new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09"});
        ArrayList hours = new ArrayList(24);
        hours.addAll(list);
        // The hour list has 24 entries and the minute list 60, so each index equals its numeric
        // value and positions can be set straight from the saved minutes.
        for (int hour = 10; hour <= 23; hour++) {
            hours.add(String.valueOf(hour));
        }
        ArrayList minutes = new ArrayList(60);
        minutes.addAll(list);
        for (int minute = 10; minute <= 59; minute++) {
            minutes.add(String.valueOf(minute));
        }
        this.hourWheel.setData(hours);
        this.minuteWheel.setData(minutes);
        // Example: saved 135 gives hour index 135 / 60 = 2 and minute index 135 % 60 = 15. The
        // default of 15 opens at 00 and 15.
        int savedMinutes = MusicPreferences.getInstance().getInt("sleep_time", 15);
        sleepMinutes = savedMinutes;
        hourWheel.setDefaultPosition(savedMinutes / 60);
        this.minuteWheel.setDefaultPosition(this.sleepMinutes % 60);
    }

    private void updateStartText() {
        // Any stored operation other than 0 shows the exit-player text.
        if (MusicPreferences.getInstance().getAfterTimerOperation() == 0) {
            this.operationText.setText(R.string.sleep_stop_playing);
        } else {
            this.operationText.setText(R.string.sleep_exit_player);
        }
    }

    /**
     * Reads view.isEnabled(), so it must run after the enabled state is changed. Disabled draws a
     * flat primary shape at alpha 153 of 255; enabled uses a rounded drawable with 0x1AFFFFFF as
     * its second color. Both use a 48dp radius.
     */
    private void applyStartButtonStyle(View view, ColorTheme colorTheme) {
        int dpToPx = DensityUtils.dpToPx(view.getContext(), 48.0f);
        if (!view.isEnabled()) {
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setCornerRadius(dpToPx);
            shapeDrawable.setColor(ColorUtils.setAlphaComponent(colorTheme.getPrimaryColor(), 153));
            ViewUtils.setBackground(view, shapeDrawable);
            return;
        }
        ViewUtils.setBackground(view, DrawableUtils.createRoundedDrawable(colorTheme.getPrimaryColor(),
                0x1AFFFFFF, dpToPx));
    }

    @Override
    protected float[] getCornerRadii() {
        // Eight values in the x/y pair order used by GradientDrawable.setCornerRadii; filling the
        // first four rounds only the two top corners by 16dp and leaves the bottom corners square.
        float[] fArr = new float[8];
        Arrays.fill(fArr, 0, 4, DensityUtils.dpToPx(activity, 16.0f));
        return fArr;
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
        // Styles views by tag; wheels show three visible rows in bold with no indicator line.
        if ("wheelView".equals(obj) && (view instanceof WheelView)) {
            WheelView wheelView = (WheelView) view;
            wheelView.setTypeface(Typeface.DEFAULT_BOLD);
            wheelView.setSelectedTextColor(colorTheme.getSelectedTextColor());
            wheelView.setTextColor(colorTheme.getTextColor());
            wheelView.setVisibleItemCount(3);
            wheelView.setIndicatorColor(Color.TRANSPARENT);
            return true;
        } else if ("timeSelect".equals(obj)) {
            int dpToPx = DensityUtils.dpToPx(view.getContext(), 8.0f);
            ViewUtils.setBackground(view,
                    DrawableUtils.createRoundedDrawable(colorTheme.isDark() ?
                            0x0D000000 : 0x0DFFFFFF, colorTheme.getAccentColor(), dpToPx));
            return true;
        } else if ("timeSelect2".equals(obj)) {
            int dpToPx = DensityUtils.dpToPx(view.getContext(), 8.0f);
            ViewUtils.setBackground(view,
                    DrawableUtils.createRoundedDrawable(0x00000000, colorTheme.getAccentColor(), dpToPx));
            return true;
        } else if ("dialogButtonCancel".equals(obj)) {
            // The cancel button's ripple, fill and text colors are each picked from isDark().
            int rippleColor = colorTheme.isDark() ? 0x1A000000 : 0x1AFFFFFF;
            int fillColor = colorTheme.isDark() ? 0x0D000000 : 0x33FFFFFF;
            int dpToPx2 = DensityUtils.dpToPx(view.getContext(), 48.0f);
            int textColor = colorTheme.isDark() ? 0x8A000000 : 0xFFFFFFFF;
            ViewUtils.setBackground(view, DrawableUtils.createRoundedDrawable(fillColor, rippleColor, dpToPx2));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
            return true;
        } else if (!"dialogButtonStart".equals(obj)) {
            return super.applyTheme(colorTheme, obj, view);
        } else {
            applyStartButtonStyle(view, colorTheme);
            return true;
        }
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_sleep, null);

        hourWheel = inflate.findViewById(R.id.hour_wheel_view);
        minuteWheel = inflate.findViewById(R.id.minute_wheel_view);
        this.hourWheel.setOnWheelChangedListener(this);
        this.minuteWheel.setOnWheelChangedListener(this);
        // Only the minute wheel is cyclic, so scrolling past 59 wraps to 00 while the hour wheel
        // stops at 00 and 23.
        this.hourWheel.setCyclicEnabled(false);
        this.minuteWheel.setCyclicEnabled(true);
        // Runs after findViewById and the listeners, because it fills both wheels and positions
        // them.
        initWheelData();

        operationText = (TextView) inflate.findViewById(R.id.sleep_item_operation_text);

        selectIcon = (ImageView) inflate.findViewById(R.id.sleep_operation_2_select);
        // Starts from the stored preference; the sleep_item_operation_2 click flips it.
        selectIcon.setSelected(MusicPreferences.getInstance().isTimerAfterPlay());

        inflate.findViewById(R.id.time_15_layout).setOnClickListener(this);
        inflate.findViewById(R.id.time_30_layout).setOnClickListener(this);
        inflate.findViewById(R.id.time_45_layout).setOnClickListener(this);
        inflate.findViewById(R.id.time_60_layout).setOnClickListener(this);
        inflate.findViewById(R.id.sleep_item_operation_1).setOnClickListener(this);
        inflate.findViewById(R.id.sleep_item_operation_2).setOnClickListener(this);
        inflate.findViewById(R.id.cancel_tv).setOnClickListener(this);
        startText = (TextView) inflate.findViewById(R.id.start_tv);
        startText.setTextColor(Color.WHITE);
        startText.setOnClickListener(this);
        updateStartText();
        // With a saved value of 0 (both wheels at 00) the start button opens disabled. The style
        // is applied after enabling because applyStartButtonStyle reads the enabled state.
        ViewUtils.setEnabledAll(startText, sleepMinutes > 0);
        applyStartButtonStyle(startText, ThemeManager.getInstance().getCurrentTheme());

        return inflate;
    }

    @Override
    public void onWheelScrolled(WheelView wheelView, int i) {
    }

    @Override
    public void onWheelValueChanging(WheelView wheelView, int i) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                return;

            case R.id.sleep_item_operation_1:
                new SleepModePopup(activity).show(view);
                return;

            case R.id.sleep_item_operation_2:
                // The preference is set to the inverted state. Only switching it off, when it was
                // selected, cancels the running sleep timer; switching it on changes nothing else.
                boolean isSelected = selectIcon.isSelected();
                selectIcon.setSelected(!isSelected);
                MusicPreferences.getInstance().setTimerAfterPlay(!isSelected);
                if (isSelected) {
                    AudioController.getInstance().cancelSleepTimer();
                    return;
                }
                return;

            case R.id.start_tv:
                // Checks the value again even though the button is disabled at zero, so a zero
                // duration never starts a timer.
                if (sleepMinutes > 0) {
                    dismiss();
                    SleepTimerManager.getInstance().start(activity, sleepMinutes, TimeUnit.MINUTES, new DurationFormatter());
                    return;
                }
                return;

            // Presets ignore the wheels and leave the saved "sleep_time" unchanged.
            case R.id.time_15_layout:
                dismiss();
                SleepTimerManager.getInstance().start(activity, 15, TimeUnit.MINUTES, new DurationFormatter());
                return;

            case R.id.time_30_layout:
                dismiss();
                SleepTimerManager.getInstance().start(activity, 30, TimeUnit.MINUTES, new DurationFormatter());
                return;

            case R.id.time_45_layout:
                dismiss();
                SleepTimerManager.getInstance().start(activity, 45, TimeUnit.MINUTES, new DurationFormatter());
                return;

            case R.id.time_60_layout:
                dismiss();
                SleepTimerManager.getInstance().start(activity, 60, TimeUnit.MINUTES, new DurationFormatter());
                return;

            default:
        }
    }

    @Override
    public void onWheelValueChanged(WheelView wheelView, int i) {
        // Example: hour "01" and minute "30" give 1 * 60 + 30 = 90 minutes. Both wheels are read
        // whichever one fired.
        sleepMinutes = (Integer.parseInt((String) hourWheel.getCurrentItem()) * 60) + Integer.parseInt((String) minuteWheel.getCurrentItem());
        // Restyles only when the enabled state actually flips, such as moving to or away from
        // 00:00, not on every tick.
        if ((sleepMinutes > 0) != startText.isEnabled()) {
            ViewUtils.setEnabledAll(startText, sleepMinutes > 0);
            applyStartButtonStyle(startText, ThemeManager.getInstance().getCurrentTheme());
        }
        // Saved on every change, so the next opening of the dialog restores this position.
        MusicPreferences.getInstance().putInt("sleep_time", sleepMinutes);
        Vibrator vibrator = (Vibrator) ((BMusicActivity) activity).getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Pattern {0, 50} with repeat -1 means no delay, one 50 ms pulse and no repeat.
            vibrator.vibrate(new long[]{0, 50}, -1);
        }
    }

    @Override
    public void onWheelScrollStarted(WheelView wheelView) {
    }

    @Override
    public void vibrate() {
        Vibrator vibrator = (Vibrator) ((BMusicActivity) activity).getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0, 50}, -1);
        }
    }
}
