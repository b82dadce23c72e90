/*
 * Binds the fade-related audio settings to the playback controller's VolumeFader: volume fade,
 * gapless playback, cross-fade and the fade length. Each toggle updates the fader at once, and the
 * seek bar sets the fade length in whole seconds. Gapless and cross-fade affect each other, so
 * toggling either refreshes the other switch. The length seek bar is shown only while cross-fade
 * is on.
 */
package app.preference;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core2.ViewUtils;
import app.playback3.VolumeFader;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.music.activity.AudioSettingActivity;
import com.prisario.music.view.PreferenceItemView;
import app.music.view.PreferenceToggleListener;
import com.prisario.music.view.SeekBar;
import app.music.view.SeekListener;

public final class FadeSettings extends PreferencePage implements PreferenceToggleListener, SeekListener {

    public final ScrollView scrollView;
    public final String secondsUnit;
    public final View fadeSeekLayout;
    public final TextView fadeSeekText;
    public final SeekBar fadeSeekBar;
    public final PreferenceItemView gaplessItem;
    public final PreferenceItemView crossFadeItem;

    public FadeSettings(AudioSettingActivity activity) {
        super(activity);
        this.scrollView = activity.findViewById(R.id.setting_scroll_view);
        this.secondsUnit = activity.getString(R.string.seconds);

        PreferenceItemView volumeFadeItem = activity.findViewById(R.id.preference_volume_fade);
        volumeFadeItem.setOnPreferenceChangedListener(this);

        this.fadeSeekLayout = activity.findViewById(R.id.preference_fade_seek_layout);
        this.fadeSeekText = activity.findViewById(R.id.preference_fade_seek_text);
        this.fadeSeekBar = activity.findViewById(R.id.preference_fade_seek_bar);
        // Positions 0 to 11 stand for 1 to 12 seconds.
        this.fadeSeekBar.setMax(11);
        this.fadeSeekBar.setOnSeekBarChangeListener(this);
        int savedFadeMs = MusicPreferences.getInstance2().getIntPref("fade_duration", 6000);
        // The saved default of 6000 ms gives 6000 / 1000 - 1 = 5. A value that is not a whole
        // number of seconds is truncated, so 6500 ms also gives position 5.
        this.fadeSeekBar.setProgress(savedFadeMs / 1000 - 1);

        this.gaplessItem = activity.findViewById(R.id.preference_gapless_playback);
        this.gaplessItem.setDefaultValue(false);
        this.gaplessItem.setOnPreferenceChangedListener(this);

        this.crossFadeItem = activity.findViewById(R.id.preference_cross_fade);
        this.crossFadeItem.setOnPreferenceChangedListener(this);

        boolean crossFadeOff = !this.crossFadeItem.selectBox.isSelected();
        // The length control is hidden while cross-fade is off.
        ViewUtils.setGoneOrVisible(this.fadeSeekLayout, crossFadeOff);
    }

    @Override
    public void onSeekStart(SeekBar seekBar) {
        // Keeps the surrounding ScrollView from taking over the drag while the thumb moves;
        // onSeekStop releases it.
        this.scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, position 5 shows "6" followed by the seconds string and, if the user moved
        // it, sets the fader to 6000 ms.
        int seconds = progress + 1;
        this.fadeSeekText.setText(seconds + this.secondsUnit);
        // Programmatic progress changes only update the label, leaving the fader and the stored
        // value untouched.
        if (fromUser) {
            VolumeFader fader = PlayerQueueManager.getInstance().playbackController.fader;
            int durationMs = seconds * 1000;
            // Keeps the length at 1000 ms or more; position 0 already gives exactly 1000.
            fader.fadeDuration = Math.max(1000, durationMs);
            int savedMs = MusicPreferences.getInstance2().getIntPref("fade_duration", 6000);
            // The preference is written only when the length differs from the stored value, so
            // dragging past the saved position does not rewrite it.
            if (durationMs != savedMs) {
                MusicPreferences.getInstance2().putIntPref(fader.fadeDuration, "fade_duration");
            }
        }
    }

    @Override
    public void onItemToggled(PreferenceItemView item, boolean selected) {
        if (item.getId() == R.id.preference_volume_fade) {
            // The fader flag changes immediately; the preference is written only if it differs
            // from the stored value.
            PlayerQueueManager.getInstance().playbackController.fader.volumeFadeEnabled = selected;
            boolean saved = MusicPreferences.getInstance2().getBooleanPref("preference_volume_fade", false);
            if (selected != saved) {
                MusicPreferences.getInstance2().putBooleanPref("preference_volume_fade", selected);
            }
        } else if (item.getId() == R.id.preference_gapless_playback) {
            PlayerQueueManager.getInstance().playbackController.fader.setGaplessPlay(selected);
            // The cross-fade switch is refreshed after a gapless change, and the length control's
            // visibility follows the refreshed cross-fade state.
            crossFadeItem.refreshValue(false);
            boolean crossFadeOff = !crossFadeItem.selectBox.isSelected();
            ViewUtils.setGoneOrVisible(fadeSeekLayout, crossFadeOff);
        } else if (item.getId() == R.id.preference_cross_fade) {
            PlayerQueueManager.getInstance().playbackController.fader.setFadeEnabled(selected);
            // Likewise, the gapless switch is refreshed after a cross-fade change.
            gaplessItem.refreshValue(false);
            boolean crossFadeOff = !crossFadeItem.selectBox.isSelected();
            ViewUtils.setGoneOrVisible(fadeSeekLayout, crossFadeOff);
        }
    }

    @Override
    public void onStateChanged(ThemeProvider theme) {
        int accentColor = theme.getAccentColor();
        fadeSeekBar.setThumbColor(accentColor);
        // The 0x1A alpha is about 10% black on light themes and the 0x26 alpha about 15% white on
        // dark themes. Either forms the track behind the accent-coloured progress.
        int trackTint = theme.isLightTheme() ? 0x1A000000 : 0x26FFFFFF;
        Drawable progressDrawable = ViewUtils.makeProgressDrawable(
                trackTint, theme.getAccentColor(), ViewUtils.dpToPx(activity, 16.0f));
        fadeSeekBar.setProgressDrawable(progressDrawable);
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
        // Gives touch handling back to the ScrollView once the drag ends.
        this.scrollView.requestDisallowInterceptTouchEvent(false);
    }
}
