/*
 * Transient volume indicator with a combined range of 0–30. Values 0–15 set the stream volume
 * through AudioFocusManager. Values 16–30 hold the stream at 15 and apply the excess as a loudness
 * boost of (value - 15) / 15 through MultiRoleHandler. adjustVolume rebuilds the current combined
 * level from the stream volume and the saved boost fraction, steps it by one and clamps it.
 * showVolume then updates the label, bar and icon, applies the level and schedules the hide 700 ms
 * later.
 */
package app.video.overlay;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.playback.AudioFocusManager;
import app.video.ui.VideoUtils;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import util.DensityUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import effects.EqualizerSettings;
import effects.MultiRoleHandler;

import math.MathUtil;

public class VolumeOverlay extends BaseOverlay {
    private ImageView icon;
    private TextView text;
    private SeekBar volumeBar;

    public VolumeOverlay(VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }
    /**
     * Posted on volumeBar after each shown level. adjustVolume removes the pending run before
     * every step, so the hide only happens 700 ms after the last adjustment.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Any level above 15 uses the boost icon.
     */
    private void updateIcon(int value) {
        int iconRes = iconResource(value, value > 15);
        if(iconRes != 0)
            icon.setImageResource(iconRes); else icon.setVisibility(View.GONE);
    }

    private void updateBarColor(boolean boost) {
        Drawable drawable;
        int radius = DensityUtils.dp2px(activity, 5f);
        // The boost drawable uses the theme color as its track and draws its progress in the same
        // constant that colors the boost text.
        Drawable normalDrawable = VideoUtils.createProgressDrawable(-2130706433, ThemeManager.getInstance().getCurrentTheme().getThemeColor(), radius);
        Drawable boostDrawable = VideoUtils.createProgressDrawable(ThemeManager.getInstance().getCurrentTheme().getThemeColor(), -42183, radius);
        if (boost) drawable = boostDrawable; else drawable = normalDrawable;
        volumeBar.setProgressDrawable(drawable);
    }

    // Values above 15 keep the stream at maximum and apply the rest as boost
    private void setVolume(int value) {
        // A level of 21 keeps the stream at 15 and sets the enhancer to 6/15 = 0.4 with boost on.
        // A level of 10 sets the stream to 10 and turns the boost off.
        if(value > 15) {
            AudioFocusManager.getInstance().setVolume(15);
            MultiRoleHandler.getInstance().setLoudnessEnhancer((float)(value-15) / 15f, true);
            MultiRoleHandler.getInstance().setVolumeBoostEnabled(true, true);
        } else {
            AudioFocusManager.getInstance().setVolume(value);
            MultiRoleHandler.getInstance().setLoudnessEnhancer(0f, true);
            MultiRoleHandler.getInstance().setVolumeBoostEnabled(false, true);
        }
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View parent) {
        return false;
    }

    /**
     * The bar's scale of 0–15 is set each time the view is attached. In the boost range the same
     * scale shows only the excess above 15.
     */
    @Override
    protected void attachView() {
        super.attachView();
        volumeBar.setMax(15);
        volumeBar.setProgress(AudioFocusManager.getInstance().getVolume());
    }

    public void show() {
        super.show();
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_player_volume_tip, null);
        icon = view.findViewById(R.id.video_play_tip_image);
        text = view.findViewById(R.id.video_play_tip_text);
        volumeBar = view.findViewById(R.id.video_play_tip_progress);
        volumeBar.setProgressDrawable(createBarDrawable());
        view.setBackgroundColor(Color.TRANSPARENT);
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



    public void adjustVolume(boolean increase) {
        show();
        if (hideRunnable != null) {
            volumeBar.removeCallbacks(hideRunnable);
        }
        int volume = AudioFocusManager.getInstance().getVolume();
        // Reads the saved boost fraction, defaulting to 0, from the preferences of the handler's
        // primary object cast to EqualizerSettings.
        float boost = ((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getFloat("loudness_enhancer_progress", 0.0F);
        // At maximum stream volume the boost extends the range up to 30
        if (volume == 15) volume = (int)(volume + boost * 15);
        // With the stream at 15 and a boost of 0.4, the level is 15 + 6 = 21, and an increase
        // gives 22. The result is truncated to an int before stepping and clamped to 0–30
        // afterwards.
        if (increase) volume += 1; else volume -= 1;
        showVolume(MathUtil.clamp(volume, 0, 30));
    }

    /**
     * The extended flag takes priority, any level above 0 gets the second icon, and level 0 gets
     * the first.
     */
    protected int iconResource(float volume, boolean extended) {
        if (extended) return R.drawable.video_ic_player_volume_dialog_3;
        if (volume > 0.0f) return R.drawable.video_ic_player_volume_dialog_2;
        return R.drawable.video_ic_player_volume_dialog_1;
    }

    protected Drawable createBarDrawable() {
        int radius = DensityUtils.dp2px(activity, 5f);
        return VideoUtils.createProgressDrawable(-2130706433, ThemeManager.getInstance().getCurrentTheme().getThemeColor(), radius);
    }

    public void showVolume(int volume) {
        // A level of 22 gives "<label>:15  +7". The last four characters, "  +7" here or " +15" at
        // the top, are colored, and the bar shows the excess of 7.
        if (volume > 15) {
            String str = activity.getString(R.string.video_cl_volume_boost);
            int diff = volume - 15;
            str = str+":"+"15"+"  +"+diff;
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            builder.setSpan(new ForegroundColorSpan(-42183), str.length() - 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(builder);
            volumeBar.setProgress(diff);
            updateBarColor(true);
        } else {
            text.setText(activity.getString(R.string.video_cl_volume)+":"+volume);
            volumeBar.setProgress(volume);
            updateBarColor(false);
            // The stream volume is set here and again by setVolume below.
            AudioFocusManager.getInstance().setVolume(volume);
        }
        updateIcon(volume);
        setVolume(volume);
        // Pairs with the removeCallbacks in adjustVolume.
        volumeBar.postDelayed(hideRunnable, 700L);
    }

}
