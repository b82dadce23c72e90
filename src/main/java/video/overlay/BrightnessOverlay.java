/*
 * Brightness panel driven by adjustBrightness. Each call shows the panel, moves its seek bar by a
 * fraction of the full range, applies the result as the activity window's brightness and stores it
 * in the app preferences. When the panel is added to the activity, the seek bar is first synced to
 * the window's current brightness, or to the system setting when the window follows it.
 */
package video.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.player2.AppSettings;
import app.rate.AppUtils;
import app.shortcut.ResourceLoader;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;

public final class BrightnessOverlay extends VideoOverlay {

    public TextView textView;
    public SeekBar seekBar;
    public ImageView iconView;

    public BrightnessOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public void addToActivity() {
        super.addToActivity();
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams;
        float f = -1;
        if (localWindow != null && (localLayoutParams = localWindow.getAttributes()) != null) {
            // Window brightness is 0..1, or -1 when the window follows the system value. Scaling
            // by 255 maps it onto the system setting's 0..255 range, so -1 becomes -255.
            f = localLayoutParams.screenBrightness * 255;
        }
        // -255 means the window has no brightness of its own, so the system value is read instead;
        // if that read throws, f keeps -255.
        if (f == -255) {
            try {
                f = Settings.System.getInt(activity.getContentResolver(), "screen_brightness", 1);
            } catch (Exception e) {
                //读取系统亮度失败时保持原值
                boolean debug = AppLog.inCompany;
            }
        }
        // f stays -1 only when the window or its attributes are missing, which gives progress 0.
        // Example: a window brightness of 0.5 gives f = 127.5, and with a max of 100 the progress
        // is 127.5 / 255 * 100, rounded to 50.
        seekBar.setProgress(Math.round((f == -1 ? 0 : f / 255) * seekBar.getMax()));
    }

    @Override
    public View createView() {
        Activity context = activity;
        View popView = context.getLayoutInflater().inflate(R.layout.video_player_brightness_tip, null);
        iconView = popView.findViewById(R.id.video_play_tip_image);
        textView = popView.findViewById(R.id.video_play_tip_text);
        seekBar = popView.findViewById(R.id.video_play_tip_progress);
        int radius = ViewUtils.dpToPx(context, 5);
        int top = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        // The track is translucent white and the progress is the theme accent color, both with 5dp
        // corners.
        Drawable progressDrawable = AppUtils.createProgressDrawable(0x80FFFFFF, top, radius);
        seekBar.setProgressDrawable(progressDrawable);

        popView.setBackgroundColor(Color.RED);
        return popView;
    }

    @Override
    public int getOverlayHeight() {
        return -2;
    }

    @Override
    public int getOverlayWidth() {
        return -2;
    }

    @Override
    public void show() {
        throw null;
    }

    /**
     * 调节亮度
     * valueDiff 亮度差值比例
     */
    public void adjustBrightness(float valueDiff) {
        // This calls the base show directly, which builds and attaches the panel, so seekBar,
        // textView and iconView exist before they are read below.
        super.show();

        float currentValue = seekBar.getProgress() / ((float) seekBar.getMax());//当前亮度比例
        float newValue = currentValue + valueDiff;//新的比例，是当前值+调节值，如果valueDiff<0，则减少
        // Example: progress 40 of 100 with valueDiff 0.15 gives 0.55, so progress becomes 55 and
        // the text reads 55%. A diff of -0.6 from 0.4 clamps to 0, and the text shows the off
        // label.
        newValue = ResourceLoader.clampFloat(newValue, 0.0F, 1.0F);//限制新值在这个区间内[0-1]
        int newProgress = (int) (seekBar.getMax() * newValue);//新亮度进度
        seekBar.setProgress(newProgress);
        // The percentage is truncated, so any value below 0.01 shows the off label even though the
        // window brightness is not exactly 0.
        int progress = (int) (newValue * 100);//根据限制的值
        String prompt = progress == 0 ? (activity.getString(R.string.video_cl_brightness) + ":" + activity.getString(R.string.video_off)) : (activity.getString(R.string.video_cl_brightness) + ":" + progress + "%");


        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                // The preference is saved only when the window and its attributes exist, so a
                // value that was never applied is not stored.
                layoutParams.screenBrightness = newValue;//修改亮度值
                window.setAttributes(layoutParams);
                //保存亮度
                AppSettings.getInstance().preferences.edit().putFloat("preference_play_brightness", newValue).apply();
            }
        }

        textView.setText(prompt);
        // Values below one half show the low icon; 0.5 and above show the high one.
        int resId = newValue < 0.5f ? R.drawable.video_ic_player_brightness_low : R.drawable.video_ic_player_brightness_high;
        iconView.setImageResource(resId);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider provider, Object tag, View view) {
        return false;
    }
}
