/*
 * Adjusts playback pitch and speed from a bottom sheet with two seek bars, two reset buttons and
 * four speed items. When a seek bar changes, its label is updated. If the change came from the
 * user, the new value is also pushed to PlayerQueueManager, and the reset buttons push 1.0 for
 * pitch or speed. onEventReceived works the other way: it moves the bars to the values carried by
 * an Anchor event, unless the user is dragging that bar. createContentView seeds the bars by
 * passing AppUtils.getScreenMetrics() to it. onSeekStart turns touch interception on for the
 * length of a drag and onSeekStop turns it off.
 */
package com.prisario.music.dialog;

import app.ads.CallbackDispatcher;

import app.task.Anchor;
import app.task.PlayerQueueManager;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.SeekBar;


import common.AppUtils;

import java.util.Arrays;

import app.lyric.statusbar.LyricBarManager;

import math.MathUtil;

import tint.ImageTint;

import app.music.view.SeekListener;

import app.theme.ThemeProvider;

import app.core2.ViewUtils;

public class DialogTempo extends BaseBottomDialog implements SeekListener, View.OnClickListener {

    public SeekBar pitchSeek;
    public SeekBar speedSeek;
    public TextView pitchText;
    public TextView speedText;
    /**
     * Tracks which of the four speed item views is current.
     */
    public LyricBarManager speedItems;

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        setInterceptTouch(true);
    }

    /**
     * Maps a seek fraction to a speed item index by exact float match: 0 gives 0, 0.5 gives 1,
     * 0.75 gives 2, 1.0 gives 3, and any other value gives -1.
     */
    public static int getSpeedIndex(float speed) {
        if (ViewUtils.floatsEqual(speed, 0F)) {
            return 0;
        }
        if (ViewUtils.floatsEqual(speed, 0.5F)) {
            return 1;
        }
        if (ViewUtils.floatsEqual(speed, 0.75F)) {
            return 2;
        }
        if (ViewUtils.floatsEqual(speed, 1.0F)) {
            return 3;
        }
        return -1;
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress becomes a fraction of the bar's max; with the pitch max of 24, progress 18
        // gives 0.75.
        float progressValue = (float) progress / seekBar.getMax();
        if (seekBar.getId() == R.id.popup_seek_pitch) {
            pitchText.setText(baseActivity.getString(R.string.equalizer_pitch) + ": " + Math.round(MathUtil.lerp(-12F, 12F, progressValue)));
            // Only user moves change the player, so setProgress calls from onEventReceived just
            // refresh the label. In the conversion below, a semitone value of 12 gives a ratio of
            // 2 and -12 gives 0.5.
            if (fromUser) {
                // Converts semitones (-12..12) to a pitch ratio
                PlayerQueueManager.getInstance().setPitch((float) Math.pow(2, MathUtil.lerp(-12F, 12F, progressValue) / 12f));
            }
        } else {
            // Any bar other than the pitch bar is treated as the speed bar. For example, progress
            // 10 of 20 gives a fraction of 0.5, which selects speed item 1.
            speedItems.setCurrentIndex(getSpeedIndex(progressValue));
            speedText.setText(baseActivity.getString(R.string.equalizer_speed) + ": " + AppUtils.toStepProgress(progressValue) + " x");
            if (fromUser) {
                PlayerQueueManager.getInstance().setSpeed(AppUtils.toStepProgress(progressValue));
            }
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        setInterceptTouch(false);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tempo, null);

        speedItems = new LyricBarManager(1);
        int[] ids = {R.id.popup_text_speed_1, R.id.popup_text_speed_2,
                R.id.popup_text_speed_3, R.id.popup_text_speed_4};
        View[] views = new View[4];
        for (int i = 0; i < 4; i++) {
            views[i] = view.findViewById(ids[i]);
        }
        speedItems.setViews(Arrays.asList(views));
        speedItems.style = new CallbackDispatcher(29, this);

        pitchText = view.findViewById(R.id.popup_text_pitch);
        speedText = view.findViewById(R.id.popup_text_speed);

        pitchSeek = view.findViewById(R.id.popup_seek_pitch);
        // Pitch has 24 steps and speed has 20. Both onSeekProgress and onEventReceived scale by
        // these maxima.
        pitchSeek.setMax(24);
        pitchSeek.setOnSeekBarChangeListener(this);
        speedSeek = view.findViewById(R.id.popup_seek_speed);
        speedSeek.setMax(20);
        speedSeek.setOnSeekBarChangeListener(this);

        view.findViewById(R.id.popup_refresh_pitch).setOnClickListener(this);
        view.findViewById(R.id.popup_refresh_speed).setOnClickListener(this);

        view.findViewById(R.id.popup_close).setOnClickListener(this);


        onEventReceived(AppUtils.getScreenMetrics());

        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.popup_refresh_pitch) {
            // A pitch ratio of 1.0 is 2 to the power 0, which means zero semitones. The bar
            // position is not set here.
            PlayerQueueManager.getInstance().setPitch(1.0F);
        } else if (v.getId() == R.id.popup_refresh_speed) {
            PlayerQueueManager.getInstance().setSpeed(1.0F);
        } else if (v.getId() == R.id.popup_close) {
            dismissSafely();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider provider, Object key, View view) {
        if ("seekbar".equals(key)) {
            ((SeekBar) view).setThumbColor(provider.getAccentColor());
            return true;
        } else if ("speedItemText".equals(key)) {
            ((TextView) view).setTextColor(0xffffffff);
            // Speed items get white text over a rounded ripple. The first drawable of the
            // three-state background uses a faint neutral fill and the second uses the accent
            // fill.
            int color = provider.isLightBackground() ? 0x26000000 : 0x0dffffff;
            int accent = provider.isLightBackground() ? 0x33000000 : 0x33ffffff;
            float radius = ViewUtils.dpToPx(view.getContext(), 6F);
            view.setBackground(ViewUtils.makeThreeStateDrawable(ViewUtils.makeRoundRectRipple(radius, color, accent),
                    ViewUtils.makeRoundRectRipple(radius, provider.getAccentColor(), accent), null));
            return true;
        } else if ("speedItemDes".equals(key)) {
            ((TextView) view).setTextColor(provider.isLightBackground() ? 0x4d000000 : 0x66ffffff);
            return true;
        } else if ("dialogClose".equals(key)) {
            ImageTint.setTint((ImageView) view,
                    ColorStateList.valueOf(provider.isLightBackground() ? 0x33000000 : 0x4dffffff));
            view.setBackground(ViewUtils.makeCircleRipple(0, provider.getPrimaryIconColor()));
            return true;
        }
        return super.applyThemeToView(provider, key, view);
    }

    @Override
    public final void onEventReceived(Object o) {
        if (o instanceof Anchor) {
            Anchor value = (Anchor) o;
            float valueY = value.offsetY;
            float valueX = value.offsetX;
            int gravity = value.gravity;
            // Flag 2 carries speed in offsetY and flag 1 carries pitch in offsetX, both as
            // fractions. With the speed max of 20, an offsetY of 0.75 sets progress 15 and selects
            // item 2. The touching checks keep an event from moving a bar under the user's finger.
            if (ViewUtils.hasFlag(gravity, 2) && !speedSeek.tracking) {
                speedSeek.setProgress(Math.round(speedSeek.getMax() * valueY));
                speedItems.setCurrentIndex(getSpeedIndex(valueY));
            }
            if (ViewUtils.hasFlag(gravity, 1) && !pitchSeek.tracking) {
                pitchSeek.setProgress(Math.round(valueX * pitchSeek.getMax()));
            }
        }
    }
}
