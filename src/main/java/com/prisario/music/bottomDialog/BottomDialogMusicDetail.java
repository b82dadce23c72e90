/*
 * Bottom sheet that shows a track's stored tags and file details, taken from a "music" parcelable
 * argument with an optional "title" override. Most of the text is filled once in
 * createContentView. The four audio-format views are filled by setAudioInfo, either right away
 * when the Music already carries the needed values or later from a RunnableTask given to
 * DrawableUtils.runLater. The edit button dismisses the sheet and opens ActivityEditTags for the
 * same track. The sheet height is fixed at 78% of the screen.
 */
package com.prisario.music.bottomDialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.base.BaseBottomDialog;

import util.DrawableUtils;
import app.callbacks3.ScrollResetTask;
import app.task.MusicUtils;
import app.equalizer2.Music;
import app.task3.RunnableTask;
import util.StringUtils;
import app.theme.ThemeProvider;
import app.core2.TimeUtils;
import app.core2.ViewUtils;

public class BottomDialogMusicDetail extends BaseBottomDialog implements View.OnClickListener {
    public Music music;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String title = null;
        if (arguments != null) {
            // music stays null without arguments; the field reads below assume arguments were
            // supplied.
            music = arguments.getParcelable("music");
            title = arguments.getString("title", null);
        }

        // Inflated against the container without attaching to it, so layout params resolve from
        // the container.
        View view = inflater.inflate(R.layout.dialog_music_detail, container, false);
        if (title != null) {
            ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        }
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_edit).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.music_edit_name)).setText(music.title);
        ((TextView) view.findViewById(R.id.music_edit_album)).setText(music.album);
        ((TextView) view.findViewById(R.id.music_edit_artist)).setText(music.artist);
        ((TextView) view.findViewById(R.id.music_edit_genre)).setText(music.genre);
        ((TextView) view.findViewById(R.id.tv_music_detail_path)).setText(music.filePath);
        ((TextView) view.findViewById(R.id.tv_music_detail_number)).setText("" + music.trackNumber);
        ((TextView) view.findViewById(R.id.tv_music_detail_duration)).setText(MusicUtils.formatDuration(music.duration));
        ((TextView) view.findViewById(R.id.tv_music_detail_size)).setText(MusicUtils.formatSize(getContext(), music.size));
        ((TextView) view.findViewById(R.id.tv_music_detail_date)).setText(TimeUtils.formatDate(music.dateAdded, "yyyy-MM-dd HH:mm"));
        ((TextView) view.findViewById(R.id.tv_music_detail_year)).setText(music.year == 0 ? "unknown" : String.valueOf(music.year));
        ((TextView) view.findViewById(R.id.tv_music_detail_modified_date)).setText(TimeUtils.formatDate(music.modifyDate, "yyyy-MM-dd HH:mm"));
        ((TextView) view.findViewById(R.id.tv_music_detail_file_name)).setText(ViewUtils.getFileName(music.filePath, true));
        channelsView = view.findViewById(R.id.tv_music_detail_channels);
        bitsPerSampleView = view.findViewById(R.id.tv_music_detail_bits_per_sample);
        bitView = view.findViewById(R.id.tv_music_detail_bit);
        sampleView = view.findViewById(R.id.tv_music_detail_sample);

        // The stored values are used only when bitrate and sample rate are both known; otherwise a
        // RunnableTask is scheduled through DrawableUtils.runLater instead.
        if (music.bitrate > 0 && music.sampleRate > 0) {
            setAudioInfo(music.bitrate, music.sampleRate, music.channels, music.bitsPerSample);
        } else {
            DrawableUtils.runLater(new RunnableTask(27, this));
        }

        final NestedScrollView nestedScrollView = view.findViewById(R.id.scroll_view);
        // Posted to the scroll view's queue, so the reset to 0 runs after this method returns and
        // the view is in place.
        nestedScrollView.post(new ScrollResetTask(nestedScrollView, 0));
        return view;
    }

    @Override
    public int getSheetHeight(Configuration orientation) {
        // 78% of the screen height, whatever the orientation; for example, 2000 px gives 1560 px.
        return (int) (ViewUtils.getScreenHeight(baseActivity) * .78f);
    }

    /**
     * Returns early if the views are not bound yet, so a deferred caller cannot fail on them. Any
     * value of 0 or below shows "unknown".
     */
    public void setAudioInfo(int bitrate, int sampleRate, int channels, int bitsPerSample) {
        if (sampleView == null) {
            return;
        }
        if (sampleRate <= 0) {
            sampleView.setText("unknown");
        } else {
            StringUtils.setTextWithSuffix(sampleRate, " Hz", sampleView);
        }
        // A bitrate below 1000 shows in bps; at 1000 or more it is integer-divided into kbps, so
        // 320500 becomes "320 kbps".
        if (bitrate <= 0) {
            bitView.setText("unknown");
        } else if (bitrate < 1000) {
            StringUtils.setTextWithSuffix(bitrate, " bps", bitView);
        } else {
            this.bitView.setText(bitrate / 1000 + " kbps");
        }
        if (channels <= 0) {
            channelsView.setText("unknown");
        } else {
            StringUtils.setTextWithSuffix(channels, "", channelsView);
        }
        if (bitsPerSample <= 0) {
            bitsPerSampleView.setText("unknown");
        } else {
            StringUtils.setTextWithSuffix(bitsPerSample, "", bitsPerSampleView);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_button_edit) {
            dismissSafely();
            ActivityEditTags.launch(this.baseActivity, music);
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismissSafely();
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object owner, View oldView) {
        if ("dialogMessage".equals(owner)) {
            if (oldView instanceof TextView) {
                ((TextView) oldView).setTextColor(themeProvider.isAnimated() ? 0x99303030 : 0xCCFFFFFF);
            }
            return true;
        } else if ("dialogContentMessage".equals(owner)) {
            if (oldView instanceof TextView) {
                ((TextView) oldView).setTextColor(themeProvider.isAnimated() ? 0xFF303030 : 0xFFFFFFFF);
            }
            return true;
        }
        return super.applyThemeToView(themeProvider, owner, oldView);
    }

    /**
     * Bound in createContentView and read by setAudioInfo; null until then, which is the case
     * setAudioInfo's early return guards against.
     */
    public TextView channelsView;
    public TextView bitsPerSampleView;
    public TextView bitView;
    public TextView sampleView;
}
