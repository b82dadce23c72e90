/*
 * Controls playback speed and pitch through two seek bars, four speed preset views and two reset
 * buttons. Seek bar progress is turned into a 0..1 fraction, and onProgressChanged updates the
 * labels and the preset highlight. Only moves made by the user send the converted value to
 * AudioController. onDataChanged2 works the other way, copying values from a
 * MusicListUtil.PlaybackState into any bar the user is not pressing. createContentView calls it
 * once with the saved params after every view is set up.
 */
package app.dialog2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import app.lyric.statusbar.LyricBarManager;

import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.view.SeekBar;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FloatUtils;

import player.AudioController;
import player.MusicListUtil;

import app.ui.base.BaseDialog;
import theme.ColorTheme;

public class TempoDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private SeekBar speedSeekBar;
    private SeekBar pitchSeekBar;

    private TextView speedText;
    private TextView pitchText;

    /**
     * Holds the four speed preset views; its style callback receives a preset index, and
     * setCurrentIndex gets the index matched by speedToIndex, or -1 when no preset matches.
     */
    private LyricBarManager speedController;

    public static TempoDialog newInstance() {
        return new TempoDialog();
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Each tag branch styles its view and returns true; other tags go to the base theming.
        if ("seekbar".equals(tag)) {
            ((SeekBar) view).setThumbColor(theme.getThemeColor());
            return true;
        } else if ("speedItemText".equals(tag)) {
            ((TextView) view).setTextColor(Color.WHITE);
            int bgColor = theme.isLightTheme() ? 0x26000000 : 0x0dffffff;
            int borderColor = theme.isLightTheme() ? 0x33000000 : 0x33ffffff;
            float radius = DensityUtils.dp2px(view.getContext(), 6);
            Drawable background = ColorUtils.createStateList(DrawableUtils.createRoundRect(bgColor, borderColor, radius),
                    DrawableUtils.createRoundRect(theme.getThemeColor(), borderColor, radius), null);
            view.setBackground(background);
            return true;
        } else if ("speedItemDes".equals(tag)) {
            ((TextView) view).setTextColor(theme.isLightTheme() ? 0x4d000000 : 0x66ffffff);
            return true;
        } else if ("dialogClose".equals(tag)) {
            ImageView imageView = (ImageView) view;
            ColorStateList colorStateList = ColorStateList.valueOf(theme.isLightTheme() ? 0x33000000 : 0x4dffffff);
            ImageViewCompat.setImageTintList(imageView, colorStateList);
            view.setBackground(DrawableUtils.createPressedDrawable(0, theme.getPressedColor()));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Paired with onStartTrackingTouch: the intercept block set when a drag begins is lifted
        // when it ends.
        requestDisallowIntercept(false);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tempo, null);
        speedController = new LyricBarManager(1);
        speedController.setViews(java.util.Arrays.asList(view.findViewById(R.id.popup_text_speed_1), view.findViewById(R.id.popup_text_speed_2),
                view.findViewById(R.id.popup_text_speed_3), view.findViewById(R.id.popup_text_speed_4)));
        // Maps preset index to bar fraction, 0 to 0.0, 1 to the 0.5 default, 2 to 0.75 and 3 to
        // 1.0; with max 20, preset 2 sets progress 15. speedToIndex is the inverse, so the two
        // tables must change together.
        speedController.style = (app.callback2.IndexListener) position -> {
            float speed = 0.5f;
            if (position == 0) {
                speed = 0.0f;
            } else if (position == 2) {
                speed = 0.75f;
            } else if (position == 3) {
                speed = 1.0f;
            }
            speedSeekBar.setProgress((int) (speedSeekBar.getMax() * speed));

            AudioController.getInstance().setSpeed(MusicListUtil.progressToTempo(speed), true);
        };
        pitchText = view.findViewById(R.id.popup_text_pitch);
        speedText = view.findViewById(R.id.popup_text_speed);

        pitchSeekBar = (view.findViewById(R.id.popup_seek_pitch));
        // Pitch has 24 steps and speed 20; the speed preset fractions 0, 0.5, 0.75 and 1 all land
        // on whole steps of 20.
        pitchSeekBar.setMax(24);
        pitchSeekBar.setOnSeekBarChangeListener(this);

        speedSeekBar = view.findViewById(R.id.popup_seek_speed);
        speedSeekBar.setMax(20);
        speedSeekBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.popup_refresh_pitch).setOnClickListener(this);
        view.findViewById(R.id.popup_refresh_speed).setOnClickListener(this);
        view.findViewById(R.id.popup_close).setOnClickListener(this);
        // Must run after both bars and the speed controller exist, since it writes to them.
        onDataChanged2(MusicListUtil.getSavedParams());
        return view;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Blocks intercepting for the length of a thumb drag, until onStopTrackingTouch lifts it.
        requestDisallowIntercept(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // E.g. progress 15 on the speed bar gives 0.75 and highlights preset 2; progress 12 on the
        // pitch bar gives 0.5.
        float speed = (float) progress / seekBar.getMax();
        if (seekBar.getId() == R.id.popup_seek_pitch) {
            pitchText.setText(((BMusicActivity) activity).getString(R.string.equalizer_pitch) + ": " + MusicListUtil.formatSemitones(speed));
            // Updates that do not come from the user, such as those from onDataChanged2 or a
            // preset, only refresh the label and are not sent back to AudioController.
            if (fromUser) {
                AudioController.getInstance().setVolume(MusicListUtil.progressToSpeed(speed), true);
            }
        } else {
            speedController.setCurrentIndex(speedToIndex(speed));
            speedText.setText(((BMusicActivity) activity).getString(R.string.equalizer_speed) + ": " + MusicListUtil.formatTempo(speed) + " x");
            if (fromUser) {
                AudioController.getInstance().setSpeed(MusicListUtil.progressToTempo(speed), true);
            }
        }
    }

    // Maps a seek bar fraction to one of the four speed presets, -1 if none matches
    private int speedToIndex(float speed) {
        // nearlyEquals absorbs float error from progress / max, so 15 / 20 still matches 0.75.
        if (FloatUtils.nearlyEquals(speed, 0.0f)) {
            return 0;
        } else if (FloatUtils.nearlyEquals(speed, 0.5f)) {
            return 1;
        } else if (FloatUtils.nearlyEquals(speed, 0.75f)) {
            return 2;
        } else if (FloatUtils.nearlyEquals(speed, 1.0f)) {
            return 3;
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.popup_close) {
            dismiss();
        } else if (id == R.id.popup_refresh_pitch) {
            // The reset buttons send 1 to the same two AudioController calls the bars use.
            AudioController.getInstance().setVolume(1, true);
        } else if (id == R.id.popup_refresh_speed) {
            AudioController.getInstance().setSpeed(1, true);
        }
    }

    @Override
    public void onDataChanged2(Object tip) {
        super.onDataChanged2(tip);
        if (tip instanceof MusicListUtil.PlaybackState) {
            MusicListUtil.PlaybackState playbackState = (MusicListUtil.PlaybackState) tip;
            // The state's pitch slot (flag 2) carries the speed and its speed slot (flag 1) the pitch.
            if (playbackState.isPitchEnabled() && !speedSeekBar.isPressed()) {
                speedSeekBar.setProgress(Math.round(playbackState.getPitch() * speedSeekBar.getMax()));
                speedController.setCurrentIndex(speedToIndex(playbackState.getPitch()));
            }
            if (playbackState.isSpeedEnabled() && !pitchSeekBar.isPressed()) {
                pitchSeekBar.setProgress(Math.round(playbackState.getSpeed() * pitchSeekBar.getMax()));
            }
        }
    }

}
