/*
 * Binds the fade section of the settings screen: a volume-fade switch, gapless-playback and
 * cross-fade switches, and a seek bar for fade length whose row is tied to cross-fade being
 * selected. Switch changes arrive through onPreferenceChanged and are written to AudioController's
 * player state. Seek-bar callbacks turn progress into milliseconds and keep the enclosing
 * ScrollView from taking over the drag.
 */
package app.preference;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;
import com.prisario.music.view.SeekBar;

import app.util4.ViewUtils;
import util.DrawableUtils;
import util.DensityUtils;

import theme.ColorTheme;

import player.AudioController;

import app.color.MusicPreferences;

public class FadePrefs extends PreferenceHandler implements PreferenceItemView.OnPreferenceChangedListener,
        SeekBar.OnSeekBarChangeListener {
    private final PreferenceItemView crossFadeItem;
    private final PreferenceItemView gaplessPlaybackItem;
    private final ScrollView settingScrollView;
    private final TextView fadeSeekText;
    private final View fadeSeekLayout;
    private final SeekBar fadeSeekBar;
    private final String secondsUnit;

    public FadePrefs(BaseActivity activity) {
        super(activity);
        settingScrollView = (ScrollView) this.activity.findViewById(R.id.setting_scroll_view);
        secondsUnit = this.activity.getString(R.string.seconds);

        ((PreferenceItemView) activity.findViewById(R.id.preference_volume_fade)).setOnPreferenceChangedListener(this);
        fadeSeekLayout = activity.findViewById(R.id.preference_fade_seek_layout);
        fadeSeekText = (TextView) activity.findViewById(R.id.preference_fade_seek_text);
        fadeSeekBar = (SeekBar) activity.findViewById(R.id.preference_fade_seek_bar);
        // Progress runs 0 to 11, so the bar offers twelve fade lengths.
        fadeSeekBar.setMax(11);
        fadeSeekBar.setOnSeekBarChangeListener(this);
        // The stored duration is in milliseconds; the default 6000 gives 6000 / 1000 - 1 = 5,
        // which the label shows as 6 seconds. If the bar reports this change, fromUser is false,
        // so only the label is updated.
        fadeSeekBar.setProgress(MusicPreferences.getInstance().getInt("fade_duration", 6000) / 1000 - 1);
        gaplessPlaybackItem = (PreferenceItemView) activity.findViewById(R.id.preference_gapless_playback);
        gaplessPlaybackItem.setDefaultValue(false);
        gaplessPlaybackItem.setOnPreferenceChangedListener(this);
        crossFadeItem = (PreferenceItemView) activity.findViewById(R.id.preference_cross_fade);
        crossFadeItem.setOnPreferenceChangedListener(this);
        // Cross-fade's current selection sets the starting visibility of the duration row; the two
        // switch branches below repeat this after every change.
        ViewUtils.setGone(fadeSeekLayout, !crossFadeItem.isSelected());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Drag is over, so the ScrollView may intercept touches and scroll again.
        settingScrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView preferenceView, boolean isChanged) {
        if (preferenceView.getId() == R.id.preference_volume_fade) {
            // The volume-fade switch state goes straight to the player state's setEnabled.
            AudioController.getInstance().getPlayerState().setEnabled(isChanged);
        } else if (preferenceView.getId() == R.id.preference_gapless_playback) {
            AudioController.getInstance().getPlayerState().setGaplessPlay(isChanged);
            // After gapless is written, the cross-fade item re-reads its value and the duration
            // row is re-synced to it; the cross-fade branch does the same for the gapless item.
            crossFadeItem.refreshValue(false);
            ViewUtils.setGone(fadeSeekLayout, !crossFadeItem.isSelected());
        } else if (preferenceView.getId() == R.id.preference_cross_fade) {
            AudioController.getInstance().getPlayerState().setFadeEnabled(isChanged);
            gaplessPlaybackItem.refreshValue(false);
            ViewUtils.setGone(fadeSeekLayout, !crossFadeItem.isSelected());
        }
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);
        fadeSeekBar.setThumbColor(theme.getPrimaryColor());
        // The track color depends on whether the theme is dark, the fill uses the primary color,
        // and the corner radius is 16dp converted to pixels.
        fadeSeekBar.setProgressDrawable(DrawableUtils.createRoundedDrawable(theme.isDark() ? 0x1A000000 : 0x26FFFFFF, theme.getPrimaryColor(), DensityUtils.dp(activity, 16.0F)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ScrollView from treating a horizontal drag on the bar as a scroll until the
        // touch ends.
        settingScrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0..11 stands for 1..12 seconds
        int value = progress + 1;
        fadeSeekText.setText(value + secondsUnit);
        // Only user drags write the new duration, e.g. progress 3 stores 4000 ms; programmatic
        // changes only relabel.
        if (fromUser) {
            AudioController.getInstance().getPlayerState().setFadeDuration(value * 1000);
        }
    }
}
