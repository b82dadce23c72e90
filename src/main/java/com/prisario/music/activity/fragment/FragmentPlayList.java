/*
 * Shows the user's playlists in a list, with a header of four song counts and a playlist total.
 * prepareData gathers the counts and the playlist list from MusicStore into a PendingMove.
 * onDataLoaded puts the list into the adapter and fills the header, either at once or through a
 * TaskRunnable posted 100 ms later, then restores a saved scroll position. initViews builds the
 * toolbar, list and header holder and starts the first load. Player updates, theme changes and
 * playlist or queue events all lead back to a reload or a rebind.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.mp3.music.player.R;

import component.EmptyStateView;
import app.music.data.MusicStore;
import home.list.PlaylistMenuClickListener;
import app.music.list.MultiTypeAdapter;
import app.music.list.PendingMove;
import app.music.list.PlayListRefresher;
import app.listeners.NavigationClickListener;
import app.equalizer2.Music;
import app.ui.tasks.EdgeSpacingDecoration;
import app.recycler.ReorderItemTouchCallback;
import app.router.AppDelegate;
import app.settings.AppHelper;
import app.tabs.TabIndicatorHelper;
import app.task.TaskRunnable;
import app.theme.ThemeProvider;
import app.core2.ObjectRegistry;
import app.core2.TaggedHolder;

import events.PlaylistUpdateEvent;
import events.QueueUpdateEvent;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;

public class FragmentPlayList extends BaseFragment {

    /**
     * Every reload in this class goes through loadData, and prepareData ignores its parameter.
     */
    @Override
    public final void onDataRefresh() {
        loadData();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_list;
    }

    /**
     * Both are created in initViews. refreshTask is built with code 1, unlike the code-0 refresher
     * that onEvent(Music) posts.
     */
    public Handler handler;
    public PlayListRefresher refreshTask;
    public MultiTypeAdapter adapter;
    public MusicRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Shows a progress state from initViews until onDataLoaded turns it off.
     */
    public EmptyStateView emptyViewController;
    /**
     * Created in initViews with its activity already set, because updateHeader reads that
     * activity's resources for the playlist title. Its title views may be null, and updateHeader
     * checks each one before writing to it.
     */
    public PlaylistMenuClickListener headerHolder;

    @Override
    public final void onEvent(Music music) {
        // Each player update does not reload straight away; it schedules a new PlayListRefresher
        // with code 0 on the TaggedHolder instance, to run after 500 ms.
        TaggedHolder.getInstance().postDelayed2(new PlayListRefresher(this, 0), 500L);
    }

    @Override
    public final Object prepareData(Object object) {
        // PendingMove serves only as a carrier here: its four int fields hold song counts that
        // MusicStore returns for four different arguments, and items holds the playlists.
        // updateHeader reads fromIndex, toIndex, oldCount and newCount, in that order, as the
        // favorite, recently added, recently played and most played counts. onDataLoaded casts its
        // data back to PendingMove, so the returned object must stay of that type.
        PendingMove pendingMove = new PendingMove();
        pendingMove.fromIndex = MusicStore.getInstance().countSongs(1);
        pendingMove.toIndex = MusicStore.getInstance().countSongs(-3);
        pendingMove.oldCount = MusicStore.getInstance().countSongs(-2);
        pendingMove.newCount = MusicStore.getInstance().countSongs(-11);
        pendingMove.items = MusicStore.getInstance().getPlaylists(false);
        return pendingMove;
    }


    @Override
    public final void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Toolbar toobar = view.findViewById(R.id.toolbar);
        toobar.setNavigationIcon(R.drawable.vector_menu);
        toobar.setNavigationOnClickListener(new NavigationClickListener(30, baseActivity));
        toobar.inflateMenu(R.menu.menu_fragment_local);
        AppDelegate menuClickListener = new AppDelegate(this);
        toobar.setOnMenuItemClickListener(menuClickListener);
        // The theme item uses an action view, so its icon gets its own click listener instead of
        // going through the toolbar's menu listener.
        MenuItem item = toobar.getMenu().findItem(R.id.menu_theme);
        View img = item.getActionView().findViewById(R.id.vip_menu_icon);
        img.setOnClickListener(new NavigationClickListener(29, this));


        // The header holder needs its activity before the first load, because updateHeader reads
        // string resources through it.
        PlaylistMenuClickListener playlistMenuClickListener = new PlaylistMenuClickListener();
        playlistMenuClickListener.activity = baseActivity;
        headerHolder = playlistMenuClickListener;

        handler = new Handler();
        refreshTask = new PlayListRefresher(this, 1);
        recyclerView = view.findViewById(R.id.recyclerview);
        EdgeSpacingDecoration edgeSpacingDecoration = new EdgeSpacingDecoration(0, (byte) 0);
        // The spacing decoration's margin is the main control banner height dimension, in pixels.
        edgeSpacingDecoration.margin = baseActivity.getResources().getDimensionPixelSize(R.dimen.main_control_banner_height);
        recyclerView.addItemDecoration(edgeSpacingDecoration);
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(this, getLayoutInflater(), 0);
        recyclerView.setAdapter(adapter);
        emptyViewController = new EmptyStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        // The list starts in a progress state, and onDataLoaded always clears it before doing
        // anything else.
        emptyViewController.setLoading(true);
        // Row dragging goes through an ItemTouchHelper whose callback wraps a TabIndicatorHelper
        // built with 16.
        TabIndicatorHelper dragSync = new TabIndicatorHelper(16);
        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(dragSync::canDragAt);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        // Loading starts only after the adapter, layout manager and header holder exist, since
        // onDataLoaded uses all three.
        loadData();
    }

    @Override
    public final void onDataLoaded(Object source, Object data) {
        emptyViewController.setLoading(false);
        PendingMove info = (PendingMove) data;
        // Without an adapter the new data is dropped, but the scroll restore below still runs.
        if (adapter != null) {
            // 更新数据
            adapter.items = info.items;
            adapter.notifyDataSetChanged();

            // When the header holder is selected, the header is filled now. Otherwise the fill
            // goes to a TaskRunnable with code 25 and the same PendingMove, posted after 100 ms.
            if ((this.headerHolder.selected)) {
                // 更新头部数据
                updateHeader(info);
            } else {
                TaskRunnable r = new TaskRunnable(this, 25, info);
                TaggedHolder.getInstance().postDelayed2(r, 100L);
            }
        }
        // The scroll is restored only when both keys yield a value. Both are cast to Integer:
        // position is an adapter position and offset is a pixel offset, as
        // scrollToPositionWithOffset expects.
        Object lastPositionObj = ObjectRegistry.fetch("FragmentPlaylist_lastPosition", true);
        Object lastOffsetObj = ObjectRegistry.fetch("FragmentPlaylist_lastOffset", true);
        if (lastPositionObj != null && lastOffsetObj != null) {
            int position = (Integer) lastPositionObj;
            int offset = (Integer) lastOffsetObj;
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    public final void updateHeader(PendingMove pendingMove) {
        // A null PendingMove leaves the header as it was. Each count is stored in the holder's
        // matching sort field even when its title view is null.
        if (pendingMove != null) {
            int favoriteCount = pendingMove.fromIndex;
            headerHolder.favoriteSort = favoriteCount;
            if (headerHolder.favoriteTitle != null) {
                headerHolder.favoriteTitle.setText(AppHelper.formatSongCount(favoriteCount));
            }

            int recentAddCount = pendingMove.toIndex;
            headerHolder.recentAddSort = recentAddCount;
            if (headerHolder.recentAddTitle != null) {
                headerHolder.recentAddTitle.setText(AppHelper.formatSongCount(recentAddCount));
            }

            int recentPlayCount = pendingMove.oldCount;
            headerHolder.recentPlaySort = recentPlayCount;
            if (headerHolder.recentPlayTitle != null) {
                headerHolder.recentPlayTitle.setText(AppHelper.formatSongCount(recentPlayCount));
            }

            int mostPlayCount = pendingMove.newCount;
            headerHolder.mostPlaySort = mostPlayCount;
            if (headerHolder.mostPlayTitle != null) {
                headerHolder.mostPlayTitle.setText(AppHelper.formatSongCount(mostPlayCount));
            }

            // With 3 playlists the add title reads 7, a space and the playlists string (the
            // playlist count plus 4), and the more title reads (3). With none, the holder's item
            // view is hidden and the more title is not touched.
            ArrayList playlists = pendingMove.items;

            int playlistsSize = playlists.size();
            if (headerHolder.listAddTitle != null) {
                StringBuilder titleBuilder = new StringBuilder();
                titleBuilder.append(playlistsSize + 4);
                titleBuilder.append(' ');
                titleBuilder.append(headerHolder.activity.getResources().getString(R.string.playlists));
                headerHolder.listAddTitle.setText(titleBuilder.toString());
            }
            if (playlistsSize == 0) {
                View view4 = headerHolder.itemView;
                if (view4 != null) {
                    view4.setVisibility(View.GONE);
                }
            } else {
                View view3 = headerHolder.itemView;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                }

                if (headerHolder.listMoreTitle != null) {
                    StringBuilder countBuilder = new StringBuilder();
                    countBuilder.append('(');
                    countBuilder.append(playlistsSize);
                    countBuilder.append(')');
                    headerHolder.listMoreTitle.setText(countBuilder.toString());
                }
            }
        }
    }


    @Override
    public final void applyTheme(ThemeProvider themeProvider) {
        super.applyTheme(themeProvider);

        // Rebinding every row makes visible rows redraw under the new theme. The null check covers
        // a theme change before initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onEventReceived(Object obj) {
        // Playlist and queue events both trigger the same full reload as onDataRefresh. All other
        // events are ignored.
        if (obj instanceof PlaylistUpdateEvent) {
            loadData();
        } else if (obj instanceof QueueUpdateEvent) {
            loadData();
        }
    }

}
