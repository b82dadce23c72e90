/*
 * Dialog that shows a song's tag and file details, with an Edit button that opens the tag editor
 * for the same song. The content view reads the Music and an optional title from the arguments
 * Bundle and fills the text rows from Music fields. The four audio-property rows are filled at
 * once, or through a background ActionRunnable while the values are still -1. setAudioInfo gives
 * those rows their text and turns non-positive values into "unknown".
 */
package com.prisario.music.dialog;

import app.task.MusicUtils;

import app.equalizer2.Music;

import app.background.task.ActionRunnable;

import app.callbacks3.ScrollResetTask;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.base.BaseDialog;

import util.StringUtils;

import app.core2.TimeUtils;
import app.core2.ViewUtils;

import util.DrawableUtils;

public class DialogMusicDetail extends BaseDialog implements View.OnClickListener {
    /**
     * Read from the "music" argument and dereferenced without a null check, so that argument is
     * required.
     */
    public Music music;
    /**
     * The audio-property rows are fields so setAudioInfo can fill them after the content view has
     * returned.
     */
    public TextView sampleRateTextView;
    public TextView bitTextView;
    public TextView channelsTextView;
    public TextView bitsPerSampleTextView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null title keeps the layout's own title text.
        String title = null;
        if (getArguments() != null) {
            music = getArguments().getParcelable("music");
            title = getArguments().getString("title", null);
        }
        View view = inflater.inflate(R.layout.dialog_music_detail, container, false);
        if (title != null) {
            TextView titleView = view.findViewById(R.id.dialog_title);
            titleView.setText(title);
        }
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_edit).setOnClickListener(this);

        TextView tv = view.findViewById(R.id.music_edit_name);
        tv.setText(music.title);
        tv = view.findViewById(R.id.music_edit_album);
        tv.setText(music.album);
        tv = view.findViewById(R.id.music_edit_artist);
        tv.setText(music.artist);
        tv = view.findViewById(R.id.music_edit_genre);
        tv.setText(music.genre);
        tv = view.findViewById(R.id.tv_music_detail_path);
        tv.setText(music.filePath);
        tv = view.findViewById(R.id.tv_music_detail_number);
        // The empty-string prefix turns the int into text; setText with a bare int would be taken
        // as a resource id.
        tv.setText("" + music.trackNumber);
        tv = view.findViewById(R.id.tv_music_detail_duration);
        tv.setText(MusicUtils.formatDuration(music.duration));
        tv = view.findViewById(R.id.tv_music_detail_size);
        tv.setText(MusicUtils.formatSize(getContext(), music.size));
        tv = view.findViewById(R.id.tv_music_detail_date);
        tv.setText(TimeUtils.formatDate(music.dateAdded, "yyyy-MM-dd HH:mm"));
        tv = view.findViewById(R.id.tv_music_detail_year);
        // A year of 0 shows "unknown".
        tv.setText(music.year == 0 ? "unknown" : music.year + "");
        tv = view.findViewById(R.id.tv_music_detail_modified_date);
        tv.setText(TimeUtils.formatDate(music.modifyDate, "yyyy-MM-dd HH:mm"));
        tv = view.findViewById(R.id.tv_music_detail_file_name);
        tv.setText(ViewUtils.getFileName(music.filePath, true));
        channelsTextView = view.findViewById(R.id.tv_music_detail_channels);
        bitsPerSampleTextView = view.findViewById(R.id.tv_music_detail_bits_per_sample);
        bitTextView = view.findViewById(R.id.tv_music_detail_bit);
        sampleRateTextView = view.findViewById(R.id.tv_music_detail_sample);
        // The stored bitrate and sample rate count as loaded only when both are above 0.
        if (music.bitrate > 0 && music.sampleRate > 0) {
            setAudioInfo(music.bitrate, music.sampleRate, music.channels, music.bitsPerSample);
        } else {
            // Audio properties are not known yet, read them in the background.
            DrawableUtils.runInBackground(new ActionRunnable(14, this));
        }
        NestedScrollView scrollView = view.findViewById(R.id.scroll_view);
        // Posted so the reset runs after the scroll view has been laid out.
        scrollView.post(new ScrollResetTask(scrollView, 1));
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dialog_button_edit) {
            dismissSafely();
            ActivityEditTags.launch(baseActivity, music);
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismissSafely();
        }
    }

    @Override
    public final int getWindowHeight(Configuration newConfig) {
        // In portrait, the larger screen side is converted to dp; above 1000 dp the dialog wraps
        // its content, otherwise its height is 72 percent of that side. A 2000 px side at density
        // 2.75 is about 727 dp, giving 1440 px.
        if (!ViewUtils.isLandscapeConfig(newConfig)) {
            int width = ViewUtils.getLargerSide(baseActivity, true);
            if (width / baseActivity.getResources().getDisplayMetrics().density > 1000) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            return (int) (width * 0.72F);
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object viewType, View view) {
        // Each branch picks between two color sets by theme.isAnimated and returns true; other
        // view types go to the superclass.
        if ("dialogContentMessage".equals(viewType)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isAnimated() ? 0xff303030 : 0xffffffff);
            }
        } else if ("dialogMessage".equals(viewType)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isAnimated() ? 0x99303030 : 0xccffffff);
            }
        } else if ("buttonEdit".equals(viewType)) {
            ((TextView) view).setTextColor(theme.isAnimated() ? 0xDE000000 : 0xffffffff);
            int stroke = theme.isAnimated() ? 0x26000000 : 0x33ffffff;
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 8f), theme.isAnimated() ? 0x0D000000 : 0x0dffffff, stroke));
        } else if ("buttonCancel".equals(viewType)) {
            ((TextView) view).setTextColor(0xffffffff);
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 8f), theme.getAccentColor(), 0x33ffffff));
        } else {
            return super.applyThemeToView(theme, viewType, view);
        }
        return true;
    }

    public final void setAudioInfo(int bitRate, int sampleRate, int channels, int bitsPerSample) {
        // Does nothing until the content view has set the text views.
        if (this.sampleRateTextView == null) {
            return;
        }
        if (sampleRate <= 0) {
            sampleRateTextView.setText("unknown");
        } else {
            StringUtils.setTextWithSuffix(sampleRate, " Hz", this.sampleRateTextView);
        }
        // Below 1000 the value shows in bps. From 1000 up it is integer-divided, so 320000 shows
        // "320 kbps" and 1500 shows "1 kbps".
        if (bitRate <= 0) {
            bitTextView.setText("unknown");
        } else if (bitRate < 1000) {
            StringUtils.setTextWithSuffix(bitRate, " bps", this.bitTextView);
        } else {
            this.bitTextView.setText((bitRate / 1000) + " kbps");
        }
        // Every property shows "unknown" for zero or negative values, including the -1 not-loaded
        // marker.
        if (channels <= 0) {
            channelsTextView.setText("unknown");
        } else {
            StringUtils.setTextWithSuffix(channels, "", this.channelsTextView);
        }
        if (bitsPerSample <= 0) {
            bitsPerSampleTextView.setText("unknown");
        } else {
            StringUtils.setTextWithSuffix(bitsPerSample, "", this.bitsPerSampleTextView);
        }
    }


}
