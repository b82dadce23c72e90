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
import com.prisario.music.util.KeyValueStore;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import app.util4.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import lib.base.app.music.data.MusicDataManager;

public class ActivityAddToPlayList extends BaseActivity {
    List mMusicList;
    ArrayList mSelectedMusics = new ArrayList();
    private AddToPlayListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }

    @Override
    public void refreshData() {
        mSelectedMusics.clear();
        mSelectedMusics.addAll(MusicDataManager.getInstance().getMusicList(true));
        mAdapter.notifyDataSetChanged();
    }

    public static void launchWithMusic(Context context, Music music) {
        ArrayList list = new ArrayList(1);
        list.add(music);
        KeyValueStore.put("key_music_items", list);
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    public static void launchWithMusicSet(Context context, MusicSet musicSet) {
        KeyValueStore.put("key_music_items", MusicDataManager.getInstance().getMusicList(musicSet));
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    public static void launchWithMusicList(Context context, List musics) {
        KeyValueStore.put("key_music_items", musics);
        AndroidUtil.start(context, ActivityAddToPlayList.class);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(contentView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setTitle(R.string.add_to_list);
        toolbar.setNavigationOnClickListener(new AddToPlayListBackListener(this));

        toolbar.inflateMenu(R.menu.menu_activity_addtolist);
        toolbar.setOnMenuItemClickListener(new AddToPlayListMenuListener(this));

        Object obj = KeyValueStore.get("key_music_items", true);
        if (obj != null) mMusicList = (List) obj;

        MusicRecyclerView recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        mAdapter = new AddToPlayListAdapter(this, this);
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        KeyValueStore.put("key_music_items", mMusicList);
    }

    public void goBack() {
        onBackPressed();
    }
}
