/*
 * Shows the playlists that a group of songs can be added to. Each launch method places the songs
 * in the BundleUtils cache under one key and starts the screen. initView reads them from the
 * cache, and onSaveInstanceState stores them again so a recreated screen finds them. refreshData
 * reloads the playlist list from MusicDatabase into the list the adapter is given.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import app.util4.BundleUtils;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import app.util4.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import app.executor.MusicDatabase;

public class ActivityAddToPlayList extends BaseActivity {
    List mMusicList;
    /**
     * This holds the playlists loaded by refreshData.
     */
    ArrayList mSelectedMusics = new ArrayList();
    private AddToPlayListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }

    @Override
    public void refreshData() {
        // Cleared first so that repeated refreshes replace the list rather than append to it.
        mSelectedMusics.clear();
        mSelectedMusics.addAll(MusicDatabase.getInstance().getPlaylists(true));
        mAdapter.notifyDataSetChanged();
    }

    public static void launchWithMusic(Context context, Music music) {
        // A single song is wrapped in a one-item list so that every launcher stores a list under
        // the key.
        ArrayList list = new ArrayList(1);
        list.add(music);
        BundleUtils.putCache("key_music_items", list);
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    public static void launchWithMusicSet(Context context, MusicSet musicSet) {
        BundleUtils.putCache("key_music_items", MusicDatabase.getInstance().getMusics(musicSet));
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    public static void launchWithMusicList(Context context, List musics) {
        BundleUtils.putCache("key_music_items", musics);
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(contentView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setTitle(R.string.add_to_list);
        toolbar.setNavigationOnClickListener(v -> goBack());

        toolbar.inflateMenu(R.menu.menu_activity_addtolist);
        // The clicked item is not inspected: any menu item opens the new playlist dialog for the
        // cached songs.
        toolbar.setOnMenuItemClickListener(item -> { app.dialog.NewPlaylistDialog.newInstance(mMusicList, 2).show(getSupportFragmentManager(), null); return true; });

        Object obj = BundleUtils.getCache("key_music_items", true);
        // When the cache holds nothing, mMusicList stays null, and that null is what the dialog
        // receives.
        if (obj != null) mMusicList = (List) obj;

        MusicRecyclerView recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        mAdapter = new AddToPlayListAdapter(this, this);
        // Stable ids are set before the adapter is attached to the list.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Re-caches the songs under the same key so that a recreated screen can read them in
        // initView.
        BundleUtils.putCache("key_music_items", mMusicList);
    }

    public void goBack() {
        onBackPressed();
    }
}
