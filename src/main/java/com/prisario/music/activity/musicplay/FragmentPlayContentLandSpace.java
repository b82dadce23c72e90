/*
 * Landscape play screen with a cover pager kept in step with the play queue, title and artist on
 * one line, a single elapsed/total time label, a seek bar, a lyric view and transport buttons.
 * initViews binds every view and builds the PlayPagerController first. It then calls onEvent,
 * onPlayStateChanged and onDataRefresh, so the screen opens showing the current song, play state
 * and queue. After that, the player drives updates through onEvent on song changes, onValueChanged
 * for position, onPlayStateChanged, onDataRefresh for the queue, and onEventReceived for duration
 * and lyric-offset events. currentMusic is the shared record that the click, event and progress
 * handlers all check against.
 */
package com.prisario.music.activity.musicplay;

import app.image2.ImageHelper;
import app.music.list.SkipCallback;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import event.SongUpdateEvent;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.prisario.base.activity.BDialog;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.viewpager.ViewPager;

import app.base.BaseActivity;

import app.callbacks2.AlbumViewHolder;
import app.callbacks2.FastForwardListener;
import app.callbacks2.PlayPagerController;

import pager.BasePagerAdapter;

import app.audio.FastForwardTouchListener;

import app.equalizer2.Music;

import app.core2.ViewUtils;

import app.settings.MusicPreferences;
import app.settings.MultiHandler;

import app.music.view.SeekListener;

import app.theme.ThemeProvider;

import common.AppUtils;

import app.lyric.TextWrapper;

import app.lyric.LyricRequestHolder;


import util.StringUtils;

import tint.ImageTint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentPlayContentLandSpace extends BaseFragment
        implements View.OnClickListener, SeekListener {

    /**
     * Created in initViews; holds the pager's song list and adapter, which onDataRefresh and
     * onEvent update in place.
     */
    public PlayPagerController pagerController;
    public TextView nameText;
    public TextView currTimeText;
    public SeekBar progressBar;
    public ImageView favoriteButton;
    public ImageView playPauseButton;
    public LyricView lyricView;
    /**
     * Song last passed to onEvent; null until the first call. An id of -1 marks an entry with no
     * real song, which the favourite and progress code treats specially.
     */
    public Music currentMusic;

    @Override
    public final void onSeekStart(SeekBar seekBar) {

    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean isDrag) {
        // Only changes reported as drags seek the player; any other progress report is ignored.
        if (isDrag) {
            PlayerQueueManager.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public final void onDataRefresh() {
        // Refills the controller's existing list in place from the queue, so the adapter keeps
        // reading the same list object.
        PlayPagerController controller = this.pagerController;
        ArrayList musicList = controller.songs;
        musicList.clear();
        musicList.addAll(PlayerQueueManager.getInstance().getQueue(true));
        // An empty queue still gets one placeholder entry, so the pager always has at least one
        // page.
        if (musicList.isEmpty()) {
            musicList.add(Music.createDefault());
        }
        BasePagerAdapter adapter = controller.adapter;
        // When no adapter exists yet, only the list is refilled; otherwise the adapter is told the
        // data changed and the current item is reselected against the new list.
        if (adapter != null) {
            adapter.notifyDataChanged();
            controller.scrollToCurrent();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_content_land_space;
    }

    @Override
    public final void initViews(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        // Before any views are bound, every BDialog the activity's fragment
        // manager holds is dismissed; an exception from one is swallowed so the loop and the rest of setup
        // still run.
        FragmentManager fragmentManager = ((MusicPlayActivity) getActivity()).getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BDialog) {
                        DialogFragment dialog = (DialogFragment) fragment;
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            // ignore failures while dismissing
                        }
                    }
                }
            }
        }
        root
                .findViewById(R.id.music_play_back)
                .setOnClickListener(v -> goBack());
        root.findViewById(R.id.music_play_queue).setOnClickListener(this);
        // The seek-step buttons are wired only when show_forward_backward is on (default off);
        // otherwise both buttons and their spacer views are set GONE.
        if (MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false)) {
            ImageView forwardButton = root.findViewById(R.id.control_forward);
            forwardButton.setImageResource(MusicUtils.getForwardIcon());
            forwardButton.setOnTouchListener(
                    new FastForwardTouchListener(
                            500,
                            new FastForwardListener(0)));
            ImageView backwardButton = root.findViewById(R.id.control_backward);
            backwardButton.setImageResource(MusicUtils.getBackwardIcon());
            backwardButton.setOnTouchListener(
                    new FastForwardTouchListener(
                            500,
                            new FastForwardListener(2)));
        } else {
            StringUtils.setVisibility(
                    root, R.id.control_forward, View.GONE, R.id.control_backward, View.GONE);
            StringUtils.setVisibility(
                    root, R.id.backward_space, View.GONE, R.id.forward_space, View.GONE);
        }
        ViewPager viewPager = root.findViewById(R.id.fragment_content_pager);
        // Must exist before the onEvent and onDataRefresh calls at the end, which dereference the
        // controller and its adapter.
        pagerController = new PlayPagerController((BaseActivity) baseActivity, viewPager);
        nameText = root.findViewById(R.id.music_play_name);
        favoriteButton = root.findViewById(R.id.control_favorite);
        ImageTint.tintImage(
                favoriteButton,
                ViewUtils.selectedColorStateList(Color.WHITE, -42406));
        playPauseButton = root.findViewById(R.id.control_play_pause);
        favoriteButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        root
                .findViewById(R.id.control_previous)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new FastForwardListener(2),
                                new SkipCallback(2)));
        root
                .findViewById(R.id.control_next)
                .setOnTouchListener(
                        new FastForwardTouchListener(
                                new FastForwardListener(0), new SkipCallback(3)));
        currTimeText = root.findViewById(R.id.music_play_curr_time);
        progressBar = root.findViewById(R.id.music_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        lyricView = root.findViewById(R.id.music_play_lyric_view);
        // Lyric settings apply only when the layout has a lyric view; the lyric_align value
        // (default 1) is also applied to the title text, so both share one alignment.
        if (lyricView != null) {
            lyricView.setTextSize(MusicPreferences.getInstance2().getLyricTextSize());
            lyricView.setCurrentTextColor(MusicPreferences.getInstance2().getLyricColor());
            int align = MusicPreferences.getInstance2().getIntPref("lyric_align", 1);
            lyricView.setTextAlign(align);
            TextWrapper.setTextAlign(align, nameText);
            int style = MusicPreferences.getInstance2().getIntPref("lyric_style", 0);
            lyricView.setTextTypeface(style);
        }
        // These calls write into the views and controller bound above, so they must stay last;
        // onDataRefresh runs after onEvent to fill the pager with the queue.
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onDataRefresh();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Only the view tagged seekBar is styled here and reports true; every other tag returns
        // false.
        if ("seekBar".equals(tag)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(Color.WHITE);
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x80ffffff, -1, 20));
            return true;
        }
        return false;
    }


    /* ********************	View  CLick	******************** */

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        // Favouriting needs a real song: a null song or id -1 shows the list-is-empty toast
        // instead of toggling the like.
        if (viewId == R.id.control_favorite) {
            Music song = this.currentMusic;
            if ((song == null) || (song.id == -1)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
                return;
            }
            MultiHandler.getInstance().applyAnimation(favoriteButton);
            PlayerQueueManager.getInstance().toggleLike(currentMusic);
        } else if (viewId == R.id.control_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (viewId == R.id.music_play_queue) {
            ActivityQueue.start(baseActivity);
        }
    }

    /**
     * Event
     * **************************************************
     */

    @Override
    public final void onEventReceived(Object object) {
        if (object instanceof SongUpdateEvent) {
            Music music = ((SongUpdateEvent) object).music;
            // Duration updates apply only when the event's song is the one on screen. The label is
            // rebuilt as the player's current position over the song's duration.
            if (ViewUtils.objectsEqual(music, currentMusic)) {
                progressBar.setMax(music.duration);
                currTimeText.setText(
                        MusicUtils.formatDuration(
                                PlayerQueueManager.getInstance().getPosition())
                                + "/"
                                + MusicUtils.formatDuration(music.duration));
            }
        } else if (object instanceof LyricRequestHolder) {
            // A lyric request for the shown song replaces the lyric view's time offset with that
            // song's bitrate field.
            Music req = ((LyricRequestHolder) object).request;
            if (ViewUtils.objectsEqual(currentMusic, req)) {
                lyricView.setTimeOffset(req.bitrate);
            }
        }
    }

    @Override
    public final void onEvent(Music music) {
        // Compared before currentMusic is overwritten, so progress and lyric time reset only when
        // the song actually changes; the same song arriving again keeps its progress.
        boolean isSameMusic = music.equals(currentMusic);
        this.currentMusic = music;
        PlayPagerController controller = this.pagerController;
        controller.currentSong = music;
        controller.scrollToCurrent();
        // Every pager holder reloads its cover from its own song, with default_icon_music_large as
        // the fallback image.
        Iterator iterator = controller.adapter.inUse.iterator();
        while (iterator.hasNext()) {
            AlbumViewHolder holder = (AlbumViewHolder) iterator.next();
            ImageHelper.loadImage(
                    holder.albumImage, d_2.coverKey(holder.item), R.drawable.default_icon_music_large);
        }

        // Title and artist are joined with a hyphen; the time label restarts at zero over the new
        // song's length.
        nameText.setText(music.title + "-" + music.artist);
        currTimeText.setText(MusicUtils.formatDuration(0) + "/" + MusicUtils.formatDuration(music.duration));
        // The placeholder song (id -1) disables seeking.
        progressBar.setEnabled(music.id != -1);
        progressBar.setMax(music.duration);
        favoriteButton.setSelected(music.isPlaying());
        if (!isSameMusic) {
            progressBar.setProgress(0);
        }
        AppUtils.bindLyricView(lyricView, music, null);
        // The bitrate offset and the reset to time zero apply only when a lyric view exists and
        // the song changed.
        if (lyricView != null && !isSameMusic) {
            lyricView.setTimeOffset(music.bitrate);
            lyricView.setCurrentTime(0);
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        playPauseButton.setSelected(isPlaying);
    }

    /**
     * 进度改变
     */
    @Override
    public final void onValueChanged(int progress) {
        // Position updates are dropped until a song has been shown.
        if (currentMusic == null) return;

        // The placeholder always shows position 0, whatever the player reports.
        if (currentMusic.id == -1) {
            progress = 0;
        }
        // While the user holds the thumb (tracking), the bar is left alone so updates don't pull
        // it back; the label and lyrics still follow the player.
        if (!progressBar.tracking) {
            progressBar.setProgress(progress);
        }
        currTimeText.setText(
                MusicUtils.formatDuration(progress)
                        +
                        "/"
                        +
                        MusicUtils.formatDuration(currentMusic.duration));
        lyricView.setCurrentTime(progress);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reads the player's position on resume so the bar, label and lyrics are correct before
        // the next position update arrives.
        onValueChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {

    }
}
