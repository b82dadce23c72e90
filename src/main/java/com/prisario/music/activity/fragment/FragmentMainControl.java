/*
 * Shows the bottom mini-player: a swipeable pager of queue songs, a circular progress ring, a
 * play/pause button, a list button and a rounded album thumbnail. State comes from the
 * PlayerQueueManager singleton. onQueueUpdated copies its queue into musicList, which the pager
 * adapter renders. The listener calls onSongChanged, onPositionChanged, onPlayStateChanged and
 * onEvent then keep the views in step. A swipe that the user makes runs backwards through onItemSelected, which
 * maps the page to a queue index and asks the manager to play that song. initViews must run before
 * the other view callbacks, since they use the views it looks up without null checks.
 */
package com.prisario.music.activity.fragment;

import app.task.ActionTask;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import event.RefreshEvent;
import event.SwipeEvent;

import com.bumptech.glide.d_2;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CircleProgressView;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.view.viewpager.LoopViewPager;

import app.music.list.EffectClickListener;
import app.music.list.MainControlItemHolder;
import app.music.list.MainControlPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import pager.RecycleHolder;
import pager.OnItemSelectedListener;

import app.equalizer2.Music;

import app.core2.ViewUtils;

import app.settings.AppHelper;
import app.settings.MusicPreferences;

import app.image2.ImageHelper;

import app.theme.ThemeProvider;

import app.image.transform.ColorTheme;

import mode.PlayMode;

import app.listeners.NavigationClickListener;

public class FragmentMainControl extends BaseFragment
        implements View.OnClickListener, OnItemSelectedListener {

    /**
     * Pager data derived from the queue; it may hold duplicates, so a pager position is not always
     * a queue index.
     */
    public final ArrayList musicList = new ArrayList<>();
    public CircleProgressView progressView;
    public ImageView playPauseView;
    public ImageView albumView;
    public LoopViewPager musicPager;
    public MainControlPagerAdapter pagerAdapter;
    /**
     * The song the view currently shows; updatePagerPosition and onPositionChanged compare against
     * it.
     */
    public Music currentMusic;
    public boolean swipeEnabled;

    /**
     * Shuffle flag of the play mode seen at the last rebuild; onQueueChanged compares against it to
     * skip needless refreshes.
     */
    public boolean shuffleOrder;

    public static FragmentMainControl newInstance() {
        FragmentMainControl fragment = new FragmentMainControl();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public final void onQueueUpdated() {
        // Rebuilds from scratch on every call, so repeated refresh events never pile up entries.
        musicList.clear();
        musicList.addAll(PlayerQueueManager.getInstance().getQueue(true));
        if (musicList.isEmpty()) {
            // An empty queue still yields one placeholder page, so the adapter never renders zero
            // items.
            musicList.add(Music.createDefault());
        } else if (musicList.size() == 2) {
            // Two items are doubled to four
            musicList.add(musicList.get(0));
            // For example, queue [A, B] becomes [A, B, A, B]; pages 2 and 3 show A and B again,
            // and onItemSelected maps them back through the real queue.
            musicList.add(musicList.get(1));
        }
        // The guard lets events call this before initViews has built the adapter; in that case
        // only the list is filled.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataChanged();
            updatePagerPosition();
            onPositionChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_main_control;
    }

    @Override
    public final void onSongChanged(Music music) {
        currentMusic = music;
        // The ring's maximum is the song duration, so later onPositionChanged values are read in the
        // same units.
        progressView.setMax((int) music.duration);
        // An id of -1 marks a song with nothing to track, so the ring is cleared at once instead
        // of keeping the previous song's progress.
        if (music.id == -1) {
            progressView.setProgress(0);
        }
        updatePagerPosition();
        // Rebinds only the pages that are currently bound, and looks up each one by its holder
        // position in musicList.
        for (Iterator it = pagerAdapter.inUse.iterator(); it.hasNext(); ) {
            RecycleHolder holder = (RecycleHolder) it.next();
            MainControlItemHolder mainControlItemHolder = (MainControlItemHolder) holder;
            Music item = (Music) musicList.get(holder.position);
            pagerAdapter.canSlide();
            mainControlItemHolder.bind(item);
        }
        ImageHelper.loadRounded(albumView, d_2.coverKey(music),
                R.drawable.bottom_play_default_icon);
    }

    @Override
    public final void initViews(View view, LayoutInflater inflater, Bundle arguments) {
        swipeEnabled = MusicPreferences.getInstance2().getBooleanPref("swipe_change_songs", true);
        currentMusic = PlayerQueueManager.getInstance().getCurrentSong();
        shuffleOrder = ((PlayMode) PlayerQueueManager.getInstance().playlist.state).isShuffle();
        ViewUtils.setGoneOrVisible(view.findViewById(R.id.sub_layout), !(getActivity() instanceof MainActivity));
        albumView = view.findViewById(R.id.item_main_control_album);
        musicPager = view.findViewById(R.id.main_control_pager);
        pagerAdapter = new MainControlPagerAdapter(this, inflater);
        musicPager.setAdapter(pagerAdapter);
        musicPager.addOnItemSelectedListener(this);
        musicPager.setEnabled(swipeEnabled);
        playPauseView = view.findViewById(R.id.main_play_pause);
        playPauseView.setOnClickListener(this);
        // Called before onQueueUpdated, so every field that onQueueUpdated and its helpers read
        // is already set.
        ViewUtils.postToParent(ViewUtils.dpToPx(baseActivity, 8.0F), playPauseView);

        ImageView listButton = view.findViewById(R.id.main_list);
        if (baseActivity instanceof ActivityQueue) {
            listButton.setImageResource(R.drawable.vector_play_queue_location);
        } else {
            listButton.setImageResource(R.drawable.ic_menu_list);
        }
        listButton.setOnClickListener(this);
        progressView = view.findViewById(R.id.main_music_progress);
        progressView.setEnabled(false);
        view.findViewById(R.id.click_layout)
                .setOnClickListener(new NavigationClickListener(34, this));
        view.findViewById(R.id.click_layout2)
                .setOnClickListener(new EffectClickListener(0));
        onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());

        // Runs last, after pagerAdapter exists, so the adapter refresh, pager positioning and
        // progress branch all execute.
        onQueueUpdated();
    }

    public final void updatePagerPosition() {
        // Tries the manager's queue index first. If the entry at that index is not currentMusic,
        // it searches the list for currentMusic instead.
        int index = PlayerQueueManager.getInstance().getPosition();
        if (index >= 0 && index < musicList.size()
                && !musicList.get(index).equals(currentMusic)) {
            index = musicList.indexOf(currentMusic);
        }
        musicPager.setCurrentItem(index, false);
    }

    @Override
    public final void onItemSelected(int position, boolean scrolling) {
        // Only scrolls started by the user change the song; selections made by setCurrentItem pass
        // false and are ignored.
        if (scrolling) {
            if (pagerAdapter.slidingEnabled) {
                // The first user swipe turns the sliding hint off for good, both in preferences
                // and on the adapter.
                MusicPreferences.getInstance2().putBooleanPref("preference_sliding_switch", false);
                pagerAdapter.slidingEnabled = false;
                // Once per bound page
                for (Object holder : pagerAdapter.inUse) {
                    pagerAdapter.canSlide();
                }
            }
            Music music = (Music) musicList.get(position);
            // Resolves the song against the real queue, so a duplicated page such as position 3 in
            // [A, B, A, B] plays B at queue index 1.
            int index = MusicUtils.indexOfSong(PlayerQueueManager.getInstance()
                    .getQueue(true), music);
            PlayerQueueManager.getInstance().playWithFlags(index, 2, null);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        // Returns true when the tag was styled here; false leaves the view to the default skin
        // handling.
        if ("maskView".equals(tag)) {
            // A radius far beyond half of any side, so the drawable renders fully rounded.
            int corner = 1000;
            GradientDrawable drawable = new GradientDrawable();
            // Black at alpha 0x26 gives a light shadow mask whatever the theme.
            drawable.setColor(0x26000000);
            drawable.setCornerRadius(corner);
            view.setBackground(drawable);
            return true;
        } else if ("subBottomLayout".equals(tag)) {
            ColorTheme skin = (ColorTheme) theme;
            view.setBackgroundColor(skin.bottomPlayColor);
            return true;

        } else if ("albumColor".equals(tag)) {
            GradientDrawable drawable = new GradientDrawable();
            ColorTheme skin = (ColorTheme) theme;
            drawable.setColor(skin.bottomPlayColor);
            drawable.setCornerRadius(ViewUtils.dpToPx(baseActivity, 10.0F));
            view.setBackground(drawable);
            return true;
        }
        return false;
    }

    @Override
    public final void onThemeChanged(ThemeProvider skin) {
        super.onThemeChanged(skin);
        // Rebinds the pager pages so they pick up the new skin.
        pagerAdapter.notifyDataChanged();
        if (progressView != null) {
            // The ring is black on light themes and white on dark ones, over a half-transparent
            // track of the same hue.
            progressView.setProgressColor(skin.isLightTheme() ? Color.BLACK : Color.WHITE);
            progressView.setBackgroundColor(skin.isLightTheme() ? 0x80000000 : 0x80FFFFFF);
        }
    }

    @Override
    public final void onPlayStateChanged(boolean selected) {
        playPauseView.setSelected(selected);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.main_play_pause) {
            PlayerQueueManager.getInstance().togglePlayPause();
        } else if (id == R.id.main_list) {
            // The debounce check drops rapid repeat taps.
            if (ViewUtils.checkDebounce()) {
                if (baseActivity instanceof ActivityQueue) {
                    Collection listeners = PlayerQueueManager.getInstance().listeners;
                    FragmentQueue fragmentQueue = null;
                    if (ViewUtils.sizeOf(listeners) != 0) {
                        // First queue fragment that is resumed
                        for (Object listener : listeners) {
                            if (listener instanceof FragmentQueue
                                    && ((FragmentQueue) listener).isResumed()) {
                                fragmentQueue = (FragmentQueue) listener;
                                break;
                            }
                        }
                    }
                    // If no resumed queue fragment is found, the tap does nothing.
                    if (fragmentQueue != null) {
                        if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                            ViewUtils.showToastFromResId(fragmentQueue.baseActivity,
                                    R.string.no_music_enqueue);
                            return;
                        }
                        MusicRecyclerView recyclerView = fragmentQueue.recyclerView;
                        int position = PlayerQueueManager.getInstance().getPosition();
                        if (recyclerView != null) {
                            final RecyclerView.LayoutManager layoutManager =
                                    recyclerView.getLayoutManager();
                            if (layoutManager == null) {
                                return;
                            }
                            // Scrolls so the current song sits at the top. A visible row is moved
                            // by its top offset; otherwise a linear layout jumps to the position
                            // with zero offset.
                            recyclerView.stopScroll();
                            View childAt = layoutManager.findViewByPosition(position);
                            if (childAt != null) {
                                recyclerView.scrollBy(0, childAt.getTop());
                            } else if (layoutManager instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                                        position, 0);
                            } else {
                                recyclerView.scrollToPosition(position);
                            }
                            ViewUtils.showToastFromResId(recyclerView.getContext(),
                                    R.string.local_succeed);
                        }
                    }
                } else {
                    // Outside the queue screen, the action is handed to AppHelper.showFeatureAd
                    // together with an ActionTask coded 27.
                    AppHelper.showFeatureAd(baseActivity, new ActionTask(27, this));
                }
            }
        }
    }

    @Override
    public final void onEvent(Object event) {
        if (event instanceof RefreshEvent) {
            onQueueUpdated();
        } else if (event instanceof SwipeEvent) {
            // Applies the new swipe setting at once and refreshes the sliding hint on every bound
            // page.
            swipeEnabled = ((SwipeEvent) event).enabled;
            if (musicPager != null) {
                musicPager.setEnabled(swipeEnabled);
                // Once per bound page
                for (Object holder : pagerAdapter.inUse) {
                    pagerAdapter.canSlide();
                    ((MainControlItemHolder) holder).bind(
                            (Music) musicList.get(((RecycleHolder) holder).position));
                }
            }
        }
    }

    @Override
    public final void onQueueChanged() {
        // Rebuilds the pager only when the play mode's shuffle flag flips, not on every change.
        boolean newShuffle = ((PlayMode) PlayerQueueManager.getInstance().playlist.state).isShuffle();
        if (shuffleOrder != newShuffle) {
            shuffleOrder = newShuffle;
            onQueueUpdated();
        }
    }

    @Override
    public final void onPositionChanged(int progress) {
        // Shows zero for no song, for placeholder ids below 0, and for songs with no known
        // duration.
        if (currentMusic == null || currentMusic.id < 0 || currentMusic.duration <= 0) {
            progressView.setProgress(0);
        } else {
            progressView.setProgress(progress);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Pulls the current song and progress from the manager again, so the views match the
        // player when the fragment returns.
        onSongChanged(PlayerQueueManager.getInstance().getCurrentSong());
        onPositionChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
    }
}
