/*
 * Shows the current play queue from PlayerQueueManager, with an info bar above it holding the
 * title, artist, progress, a play/pause button and a position/size counter. onQueueUpdated copies
 * the queue into a QueueAdapter, marks the playing row and hides the info bar when the queue is
 * empty. onSongChanged, onPlayStateChanged, onPositionChanged and onResume keep the bar in step
 * with playback. Rows can be
 * dragged through an ItemTouchHelper. The click handler opens a dialog for delete, passes the
 * queue to arrangeQueue, toggles play/pause, scrolls back to the playing row or switches a
 * FragmentPlayContent pager.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import audio.mp3.music.player.R;

import app.dialog.action2.DialogArgs;
import app.music.list.QueueAdapter;
import app.loader.AppUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.recycler.ReorderItemTouchCallback;
import app.task.PlayerQueueManager;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.musicplay.FragmentPlayContent;
import com.prisario.music.view.MarqueeTextView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.recycle.MusicRecyclerView;

public class FragmentPlayQueue extends BaseFragment implements View.OnClickListener {
    public MusicRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ItemTouchHelper itemTouchHelper;
    public QueueAdapter queueAdapter;
    public View infoLayout;
    public ImageView playPauseButton;
    public MarqueeTextView titleView;
    public MarqueeTextView artistView;
    public SeekBar progressBar;
    public TextView listTitleView;
    public boolean scrollPending;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_queue;
    }

    @Override
    public final void onSongChanged(Music music) {
        // The playing row and the counter are updated first. The progress maximum is taken from
        // music.duration. Progress is reset to 0 only when the track id is -1; otherwise the bar
        // keeps its value until setProgress runs.
        this.queueAdapter.setActivePosition(PlayerQueueManager.getInstance().getPosition());
        updateCountText();
        this.titleView.setText(music.title);
        this.artistView.setText(music.artist);
        this.progressBar.setMax((int) music.duration);
        if (music.id == -1) {
            this.progressBar.setProgress(0);
        }
    }

    @Override
    public final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.infoLayout = view.findViewById(R.id.queue_info_layout);
        this.listTitleView = view.findViewById(R.id.current_list_title);
        this.titleView = view.findViewById(R.id.music_play_title);
        this.titleView.setHorizontalScrollable(false);
        this.artistView = view.findViewById(R.id.music_play_artist);
        this.artistView.setHorizontalScrollable(false);
        this.playPauseButton = view.findViewById(R.id.music_play_pause);
        this.playPauseButton.setOnClickListener(this);
        this.progressBar = view.findViewById(R.id.music_play_progress);
        view.findViewById(R.id.music_play_location).setOnClickListener(this);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        this.recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(view.getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The adapter and the play/pause button must exist before onPlayStateChanged and
        // onQueueUpdated below, which use them.
        this.queueAdapter = new QueueAdapter(this, getLayoutInflater());
        this.recyclerView.setAdapter(this.queueAdapter);
        // Unlike the playlist screen's callback, this one is built without a helper object, and
        // dragging is switched on directly.
        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
        callback.setLongPressDragEnabled(true);
        this.itemTouchHelper = new ItemTouchHelper(callback);
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
        view.findViewById(R.id.current_list_shuffle).setOnClickListener(this);
        view.findViewById(R.id.current_list_delete).setOnClickListener(this);
        view.findViewById(R.id.main_bottom_control_panel).setOnClickListener(this);
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
        onQueueUpdated();
        // This scroll comes after onQueueUpdated so that the adapter already holds the queue. An
        // offset of 0 places the playing row at the top of the list.
        this.recyclerView.stopScroll();
        this.layoutManager.scrollToPositionWithOffset(PlayerQueueManager.getInstance().getPosition(), 0);
        this.layoutManager.setStackFromEnd(false);
    }

    @Override
    public final void onQueueUpdated() {
        QueueAdapter adapter = this.queueAdapter;
        adapter.items = PlayerQueueManager.getInstance().getQueue(false);
        // activePosition is reset to -1 before the rebind so that no row stays marked from the old
        // queue. A negative queue position leaves it at -1.
        adapter.activePosition = -1;
        adapter.notifyDataSetChanged();
        int position = PlayerQueueManager.getInstance().getPosition();
        if (position >= 0) {
            this.queueAdapter.setActivePosition(position);
        }
        // The info bar is hidden exactly when the queue has no rows.
        ViewUtils.setGoneOrVisible(this.infoLayout, this.queueAdapter.getItemCount() == 0);
        updateCountText();
    }

    public final void updateCountText() {
        int size = this.queueAdapter.getItemCount();
        // The counter is 1-based: playing index 2 of 10 items reads 3/10. An empty queue reads 0/0
        // whatever position is stored.
        int position = size == 0 ? 0 : 1 + PlayerQueueManager.getInstance().getPosition();
        StringBuilder sb = new StringBuilder();
        sb.append(position);
        sb.append("/");
        sb.append(size);
        String count = sb.toString();
        this.listTitleView.setText(count);
    }

    @Override
    public final void onThemeChanged(ThemeProvider themeProvider) {
        super.onThemeChanged(themeProvider);
        if (this.queueAdapter != null) {
            // The adapter keeps its own accent color, so that color is updated before every row is
            // rebound.
            this.queueAdapter.textColor = themeProvider.getAccentColor();
            this.queueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        // Only views tagged itemTextColor are themed by this fragment; all other tags return
        // false.
        if (tag.equals("itemTextColor")) {
            return true;
        }
        return false;
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
        this.playPauseButton.setSelected(playing);
    }

    @Override
    public final void onPositionChanged(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After the base behaviour, the bar is set to the playback controller's current position.
        onPositionChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Delete, shuffle and locate each check for an empty queue first, and show the
        // no_music_enqueue toast in that case instead of acting.
        if (id == R.id.current_list_delete) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(this.baseActivity, R.string.no_music_enqueue);
            } else if (ViewUtils.checkDebounce()) {
                DialogArgs dialogArgs = new DialogArgs();
                dialogArgs.playlist = new MusicSet(-9);
                AppUtils.showBottomDialog(4, dialogArgs, this.baseActivity);
            }
        } else if (id == R.id.current_list_shuffle) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(this.baseActivity, R.string.no_music_enqueue);
            } else {
                // The current queue is passed to arrangeQueue, with null as the first argument.
                PlayerQueueManager.getInstance().arrangeQueue(null, PlayerQueueManager.getInstance().getQueue(false));
            }
        } else if (id == R.id.music_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.music_play_location) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(this.baseActivity, R.string.no_music_enqueue);
            } else {
                // This is the same scroll to the playing row that ends initViews, followed by a
                // confirmation toast.
                this.recyclerView.stopScroll();
                this.layoutManager.scrollToPositionWithOffset(PlayerQueueManager.getInstance().getPosition(), 0);
                this.layoutManager.setStackFromEnd(false);
                ViewUtils.showToastFromResId(this.baseActivity, R.string.local_succeed);
            }
        } else if (id == R.id.main_bottom_control_panel) {
            // The pager moves to page 1 only when the parent fragment is a FragmentPlayContent
            // whose viewPager is not null; otherwise the click does nothing.
            Fragment parent = getParentFragment();
            if (parent instanceof FragmentPlayContent) {
                ViewPager viewPager = ((FragmentPlayContent) parent).viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }
}
