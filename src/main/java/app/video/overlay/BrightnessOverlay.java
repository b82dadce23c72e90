/*
 * Shows the video player's brightness tip (an icon, a text and a seek bar) and changes the
 * window's brightness in steps. adjustBrightness reads the seek bar's progress as a 0–1 fraction,
 * adds the delta and clamps it. It writes the result back to the bar, then sets the window's
 * screenBrightness and stores it in VideoSettings. attachView seeds the bar from the window's
 * current brightness, falling back to the system brightness setting when the window has no
 * override. The view fields are only assigned in createView, so attachView and adjustBrightness
 * rely on it having run.
 */
package app.video.overlay;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import app.video.ui.VideoSettings;
import app.video.ui.VideoUtils;

import util.DensityUtils;
import util.Logger;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import math.MathUtil;

public class BrightnessOverlay extends BaseOverlay {
    private ImageView brightnessIcon;
    private TextView tipText;
    private SeekBar brightnessSeekBar;

    public BrightnessOverlay(VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    /**
     * Returns a 0–1 brightness. It uses the window's own screenBrightness when set; otherwise it
     * uses the system SCREEN_BRIGHTNESS (0–255) divided by 255, so 128 gives about 0.502. If the
     * setting read throws, the value stays -1 and is returned as 0.
     */
    public static float getScreenBrightness(Activity activity) {
        float value = -1.0f;
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                value = lp.screenBrightness;
            }
        }
        // -1 is the window's "no override" value, meaning the system brightness is in effect.
        if (value == -1.0f) {
            try {
                value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1) / 255.0f;
            } catch (Exception e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (value == -1.0f) {
            value = 0.0f;
        }
        return value;
    }

    /**
     * Applies the brightness to this activity's window only and records it in VideoSettings; it is
     * a no-op when the window or its attributes are null.
     */
    public static void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.screenBrightness = brightness;
                window.setAttributes(lp);
                VideoSettings.getInstance().setBrightness(brightness);
            }
        }
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object target, View view) {
        return false;
    }

    @Override
    protected void attachView() {
        super.attachView();
        // With a bar max of 100 and brightness 0.6, progress becomes 60; the int cast truncates,
        // so 0.609 also gives 60.
        brightnessSeekBar.setProgress((int) (brightnessSeekBar.getMax() * getCurrentBrightness()));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_player_brightness_tip, null);
        brightnessIcon = view.findViewById(R.id.video_play_tip_image);
        tipText = view.findViewById(R.id.video_play_tip_text);
        brightnessSeekBar = view.findViewById(R.id.video_play_tip_progress);
        brightnessSeekBar.setProgressDrawable(createBrightnessDrawable());
        return view;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Exactly 0.5 counts as high brightness.
     */
    protected int getBrightnessIconRes(float brightnessPercent) {
        int iconRes = 0;
        if (brightnessPercent < 0.5f) {
            iconRes = R.drawable.video_ic_player_brightness_low;
        } else {
            iconRes = R.drawable.video_ic_player_brightness_high;
        }
        return iconRes;
    }

    /**
     * Scales the window value to the 0–255 range first, so the -1 "no override" marker becomes
     * -255 and triggers the system read, which is already 0–255. A missing window or missing
     * attributes leaves -1, which is mapped to 0. If the system read throws, -255 remains and the
     * method returns -1. An override of 0.4 gives 102, then 0.4 again.
     */
    protected float getCurrentBrightness() {
        float currentBrightness = -1;
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                currentBrightness = lp.screenBrightness * 255.0f;
            }
        }
        if (currentBrightness == -255) {
            try {
                currentBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1);
            } catch (Exception e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (currentBrightness == -1) {
            currentBrightness = 0;
        }
        return currentBrightness / 255.0f;
    }

    protected Drawable createBrightnessDrawable() {
        // Corner radius is 5 dp. The track is white at half alpha (0x80) and the progress uses the
        // current theme color.
        int round = DensityUtils.dpToPx(activity, 5.0f);
        return VideoUtils.createProgressDrawable(0x80ffffff, ThemeManager.getInstance().getCurrentTheme().getThemeColor(), round);
    }

    /**
     * Sets the window brightness to brightnessPercent, a 0–1 value, and persists it in the same
     * way as setWindowBrightness.
     */
    protected void setCurrentBrightness(float delta, float brightnessPercent) {
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.screenBrightness = brightnessPercent;
                window.setAttributes(lp);
                VideoSettings.getInstance().setBrightness(brightnessPercent);
            }
        }
    }

    public void setBrightnessIfValid(Activity activity, float brightness) {
        // Negative values, such as the -1 "no override" marker, leave the window untouched.
        if (brightness >= 0) {
            setWindowBrightness(activity, brightness);
        }
    }

    /**
     * Worked example: bar max 100, progress 40, delta 0.15 gives 0.55, so progress becomes 55, the
     * text reads "…:55%" and the high icon is used. A delta of -0.5 clamps to 0 and shows the
     * "off" text. Any fraction below 0.01 also truncates to 0 percent and shows "off".
     */
    public void adjustBrightness(float delta) {
        this.show();
        float brightnessPercent = (float) brightnessSeekBar.getProgress() / brightnessSeekBar.getMax();
        brightnessPercent = MathUtil.clamp(brightnessPercent + delta, 0.0f, 1.0f);
        brightnessSeekBar.setProgress((int) (brightnessSeekBar.getMax() * brightnessPercent));
        int percent = (int) (brightnessPercent * 100);
        String tipString;
        if (percent == 0) {
            tipString = activity.getString(R.string.video_cl_brightness) + ":" + activity.getString(R.string.video_off);
        } else {
            tipString = activity.getString(R.string.video_cl_brightness) + ":" + percent + "%";
        }
        setCurrentBrightness(delta, brightnessPercent);
        tipText.setText(tipString);
        int iconRes = getBrightnessIconRes(brightnessPercent);
        if (iconRes != 0) {
            brightnessIcon.setImageResource(iconRes);
        } else {
            brightnessIcon.setVisibility(View.GONE);
        }
    }
}
