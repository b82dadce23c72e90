/*
 * Lists the songs of one music set (the "set" argument; all songs when it is missing) for the set
 * screens and the local songs tab. The first row is the header of the list (song count, sort,
 * batch edit, shuffle and play all; QueueEntry), then come the songs, with ad rows placed by
 * adMapper. The songs load in the background through MusicStore; the current song is highlighted
 * and the screen's locate button, when its layout has one, scrolls to it. Songs of a playlist
 * (positive id) can be dragged into a new order below the header. An empty set shows the empty
 * view, whose button rescans the library (all songs, recently added) or opens the song picker (a
 * playlist).
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.List;

import app.download.AdIndexMapper;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.index.IndexBarController;
import app.index.PositionHintScroller;
import app.index.TypedAnimationListener;
import app.listeners.NavigationClickListener;
import app.music.data.MusicStore;
import app.music.list.MusicAdapter;
import app.recycler.ReorderItemTouchCallback;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import app.theme.ThemeProvider;
import app.ui2.TaskRunnable;
import app.widget.SpacingItemDecoration;
import audio.mp3.music.player.R;
import component.EmptyStateView;
import events.QueueUpdateEvent;

public class FragmentMusic extends BaseFragment {
    public MusicSet musicSet;
    public MusicAdapter adapter;
    /**
     * Places the header row and the ad rows among the songs.
     */
    public AdIndexMapper adMapper;
    /**
     * Scrolls to the current song from the host screen's locate button; null when the screen has
     * none.
     */
    public PositionHintScroller hintScroller;
    /**
     * A view shown above the header row; the set screens have none, so it stays null.
     */
    public View headerView;
    public MusicRecyclerView recyclerView;
    public EmptyStateView emptyView;
    public IndexBarController indexBarHelper;
    /**
     * The "ignore leading articles" setting the shown list was sorted under.
     */
    public boolean ignoreArticles;
    public boolean dataLoaded;

    public static FragmentMusic newInstance(MusicSet musicSet) {
        FragmentMusic fragment = new FragmentMusic();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        musicSet = arguments != null ? arguments.getParcelable("set") : null;
        if (musicSet == null) {
            musicSet = AppHelper.createAllSongsPlaylist(baseActivity);
        }
        adMapper = new AdIndexMapper(baseActivity, musicSet.id > 0);
        adMapper.headerCount = 1;

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        SpacingItemDecoration decoration = new SpacingItemDecoration(
                baseActivity.getResources().getDimensionPixelSize(R.dimen.main_control_banner_height));
        decoration.offset = adMapper.headerCount;
        recyclerView.addItemDecoration(decoration);
        adapter = new MusicAdapter(this, inflater);
        recyclerView.setAdapter(adapter);

        emptyView = new EmptyStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        if (musicSet.id > 0 || musicSet.id == -3 || musicSet.id == -2 || musicSet.id == -11) {
            emptyView.emptyText(getString(R.string.music_empty_playlist));
        }
        if (musicSet.id > 0 || musicSet.id == -1 || musicSet.id == -3) {
            if (musicSet.id == -1 || musicSet.id == -3) {
                emptyView.showExtraText = true;
                emptyView.buttonText = getString(R.string.rescan_library);
            }
            emptyView.showButton = true;
            emptyView.buttonClickListener = new NavigationClickListener(28, this);
        }
        emptyView.setLoading(true);

        if (musicSet.id > 0) {
            // Playlists keep the order the user drags them into; the header row stays in place.
            new ItemTouchHelper(new ReorderItemTouchCallback(position -> position >= adMapper.headerCount + (headerView != null ? 1 : 0)))
                    .attachToRecyclerView(recyclerView);
        }

        View locationView = baseActivity.findViewById(R.id.recyclerview_location);
        if (locationView instanceof ImageView) {
            hintScroller = new PositionHintScroller();
            hintScroller.recyclerView = recyclerView;
            hintScroller.indicator = (ImageView) locationView;
            hintScroller.targetPosition = -1;
            hintScroller.hideRunnable = new TaskRunnable(4, hintScroller);
            hintScroller.blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
            hintScroller.blinkAnimation.setDuration(300L);
            hintScroller.blinkAnimation.setAnimationListener(new TypedAnimationListener(0, hintScroller));
            locationView.setOnClickListener(hintScroller);
            recyclerView.addOnScrollListener(hintScroller);
        }

        indexBarHelper = new IndexBarController(recyclerView, (RecyclerIndexBar) view.findViewById(R.id.recyclerview_index));
        indexBarHelper.adIndexMapper = adMapper;
        loadData();
    }

    @Override
    public Object prepareData(Object param) {
        ignoreArticles = MusicPreferences.getInstance2().getBooleanPref("ignore_leading_articles", false);
        return MusicStore.getInstance().querySongs(musicSet, false);
    }

    @Override
    public void onDataLoaded(Object param, Object data) {
        List songs = (List) data;
        dataLoaded = true;
        emptyView.setLoading(false);
        adapter.sortKey = MusicPreferences.getInstance2().getSortStyle(musicSet.id, false);
        adapter.items = songs;
        musicSet.musicCount = songs == null ? 0 : songs.size();
        adapter.notifyDataSetChanged();
        adapter.highlightItem(PlayerQueueManager.getInstance().getCurrentSong());
        if (musicSet.musicCount == 0) {
            emptyView.showEmptyView();
        } else {
            emptyView.hideEmptyView();
        }
        indexBarHelper.setData(musicSet, songs, false);
    }

    /**
     * Loads the list again; the argument is not used.
     */
    public void refresh(Object unused) {
        loadData();
    }

    @Override
    public void onEvent(Music song) {
        if (adapter != null) {
            adapter.highlightItem(song);
        }
    }

    @Override
    public void onDataRefresh() {
        if (adapter != null) {
            loadData();
        }
    }

    @Override
    public void onEventReceived(Object event) {
        if (adapter != null && event instanceof QueueUpdateEvent) {
            loadData();
        }
    }

    @Override
    public void applyTheme(ThemeProvider theme) {
        super.applyTheme(theme);
        // The rows take their colours from the adapter: the playing song's title in the accent.
        if (adapter != null) {
            adapter.themeColor = theme.getAccentColor();
            adapter.textColor = theme.getPrimaryTextColor();
            adapter.extraTextColor = theme.getPrimaryColor();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list sorted by title or artist is sorted again when "ignore leading articles" changed
        // while the screen was away.
        if (dataLoaded) {
            String sortStyle = MusicPreferences.getInstance2().getSortStyle(musicSet.id, false);
            if (("title".equals(sortStyle) || "artist".equals(sortStyle))
                    && MusicPreferences.getInstance2().getBooleanPref("ignore_leading_articles", false) != ignoreArticles) {
                loadData();
            }
        }
    }

    @Override
    public void resetFloatingButton(CustomFloatingActionButton button) {
        if (button != null) {
            button.attach(recyclerView, com.prisario.music.entity.MusicSet.from(musicSet));
        }
    }

    @Override
    public void onDestroyView() {
        if (adMapper != null) {
            adMapper.destroyAds();
        }
        if (indexBarHelper != null) {
            indexBarHelper.release();
        }
        super.onDestroyView();
    }
}
