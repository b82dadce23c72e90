/*
 * Shows a bottom dialog for shifting the lyric timing of the song now playing. The back and
 * forward buttons use FastForwardTouchListener with an interval of 100, which calls onFastForward,
 * and the undo button is handled in onClick. Each button passes its own matcher (back and forward
 * move the offset by 100 ms, undo resets it) to adjustOffset. adjustOffset checks that a song is playing and that the matcher accepts it. It
 * then refreshes the title, notifies PlayerQueueManager listeners and schedules a delayed save. The
 * title reads the offset in milliseconds from the song's lyricOffset field, and onEvent refreshes it
 * whenever a Music event arrives.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;
import app.support.DelayedTaskRunner;
import app.lyric.LyricRequestHolder;
import app.equalizer2.Music;
import app.core2.Matcher2;
import app.core2.ViewUtils;
import app.audio.FastForwardTouchListener;
import app.audio.OnInputTimeChangedListener;
import app.dialog3.LrcOffsetUpdater;
import app.theme.ThemeProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;


import drawable.DrawableTint;

public class DialogLyricAdjust extends BaseBottomDialog implements View.OnClickListener, OnInputTimeChangedListener {
    /**
     * Null until createContentView runs; updateOffsetText does nothing before that.
     */
    public TextView lrcTitleView;

    /**
     * Prefix of the title, loaded from resources in createContentView; normalLabel replaces the
     * number when the offset is zero.
     */
    public String progressLabel;

    public String normalLabel;

    @Override
    public final void onEvent(Music lyric) {
        updateOffsetText(lyric.lyricOffset);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lyric_adjust, null);
        progressLabel = baseActivity.getString(R.string.lrc_progress);
        normalLabel = baseActivity.getString(R.string.lrc_time_normal);
        lrcTitleView = view.findViewById(R.id.lyric_adjust_title);
        view.findViewById(R.id.lrc_time_undo).setOnClickListener(this);
        view.findViewById(R.id.lyric_adjust_close).setOnClickListener(this);
        view.findViewById(R.id.lrc_time_back).setOnTouchListener(new FastForwardTouchListener(100L, this));
        view.findViewById(R.id.lrc_time_forward).setOnTouchListener(new FastForwardTouchListener(100L, this));
        // Shows the current song's offset as soon as the dialog opens.
        updateOffsetText(PlayerQueueManager.getInstance().getCurrentSong().lyricOffset);
        return view;
    }

    /**
     * Only when matches returns true are the title, the listeners and the stored offset updated;
     * the offset shown and saved is read from the song after matches has run.
     */
    public final void adjustOffset(Matcher2 matcher) {
        Music music = PlayerQueueManager.getInstance().getCurrentSong();
        // With no valid song playing, a toast is shown and nothing changes.
        if (!music.isValid()) {
            ViewUtils.showToastFromResId(baseActivity, R.string.no_music_playing);
            return;
        }
        if (!matcher.matches(music)) {
            return;
        }
        updateOffsetText(music.lyricOffset);
        PlayerQueueManager.getInstance().notifyListeners(new LyricRequestHolder(music));
        int musicId = music.id;
        int offset = music.lyricOffset;
        // Save the new offset after a short delay, keyed per song
        String key = "lyric_offset_" + musicId;
        DelayedTaskRunner.schedule(key, new LrcOffsetUpdater(musicId, offset), 1500L);
    }

    public final void updateOffsetText(int offset) {
        if (lrcTitleView == null) {
            return;
        }
        // The offset is in milliseconds: 0 shows the normal label, -1500 shows "-1.5s" and 250
        // shows "+0.25s". Negative values carry their own minus sign from the float, so only
        // positive ones need the explicit plus.
        if (offset == 0) {
            lrcTitleView.setText(progressLabel + " : " + normalLabel);
        } else if (offset < 0) {
            lrcTitleView.setText(progressLabel + " : " + offset / 1000.0F + "s");
        } else {
            lrcTitleView.setText(progressLabel + " : +" + offset / 1000.0F + "s");
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.lrc_time_undo) {
            // Undo sets the offset back to 0; back and forward in onFastForward move it by 100 ms.
            adjustOffset(song -> {
                Music music = (Music) song;
                if (music.lyricOffset != 0) {
                    music.lyricOffset = 0;
                    return true;
                }
                return false;
            });
        } else if (v.getId() == R.id.lyric_adjust_close) {
            dismissSafely();
        }
    }

    @Override
    public final void onFastForward(View view) {
        if (view.getId() == R.id.lrc_time_back) {
            adjustOffset(song -> {
                ((Music) song).lyricOffset -= 100;
                return true;
            });
        } else if (view.getId() == R.id.lrc_time_forward) {
            adjustOffset(song -> {
                ((Music) song).lyricOffset += 100;
                return true;
            });
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("dialogLyricButton".equals(tag)) {
            AppCompatTextView textView = (AppCompatTextView) view;
            // Index 1 of getCompoundDrawables is the top drawable, tinted here to match the text.
            DrawableTint.setTint(textView.getCompoundDrawables()[1], theme.getSecondaryIconColor());
            textView.setTextColor(theme.getSecondaryIconColor());
            textView.setBackground(ViewUtils.makeRectRipple(0, theme.getPrimaryIconColor()));
            return true;
        }
        if ("dialogButton".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getSecondaryIconColor());
                view.setBackground(ViewUtils.makeRectRipple(0, theme.getPrimaryIconColor()));
            }
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }
}
