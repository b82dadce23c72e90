/*
 * Browses folders for subtitle files that belong to a media item passed in the intent.
 * tryRestoreState reads that item. bindViews builds the list and a FolderTree filtered by
 * MediaFileFilter, sets this activity as the tree's listener, starts the tree, and registers it
 * with the event bus until onDestroy. The tree calls onLyricLoaded for each folder it opens, and back
 * presses walk the tree upward through parent links.
 */
package com.prisario.video.activity;

import media.MediaItem;

import app.adapter.ThemeListAdapter;

import app.widget.EmptyLoadingView;

import app.callbacks4.Dispatcher;

import app.core2.ViewUtils;

import app.events.MainThreadBus;

import app.image.transform.ViewThemeApplier;

import app.listeners2.ClickDispatcher;

import app.image.transform.ThemeManager;

import app.video.list.MediaFileFilter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import files.FileItem;
import folder.FolderListener;
import folder.FolderTree;

import theme.color.ThemedActivity;

import app.theme.ThemeProvider;

public class VideoActivityLyricBrowser extends ThemedActivity implements FolderListener {

    public MediaItem mediaItem;
    public FolderTree lyricPresenter;
    public TextView dirTextView;
    public RecyclerView recyclerView;
    public ThemeListAdapter lyricAdapter;
    public LinearLayoutManager layoutManager;
    public EmptyLoadingView emptyViewHelper;
    public final Dispatcher lyricClickListener = new Dispatcher(this);

    public static final int DEFAULT_VALUE = 0;

    /**
     * Shows the opened folder's path and children and switches between the list and the empty
     * view. When simulating is true, it also restores the scroll position and offset saved on the
     * tree's current item.
     */
    @Override
    public final void onLyricLoaded(FileItem fileItem, boolean simulating) {
        this.dirTextView.setText(fileItem.path);
        ThemeListAdapter adapter = this.lyricAdapter;
        adapter.setItems(fileItem.children);
        if (ViewUtils.sizeOf(adapter.items) > 0) {
            emptyViewHelper.showListView();
        } else {
            // The empty view takes the list's place when the folder has no matching children.
            emptyViewHelper.showEmptyView();
        }
        if (simulating) {
            FolderTree presenter = this.lyricPresenter;
            LinearLayoutManager layoutManager = this.layoutManager;

            FileItem item = presenter.current;
            layoutManager.scrollToPositionWithOffset(item.scrollPosition, item.scrollOffset);
        }
    }


    @Override
    public final void bindViews(View view, Bundle state) {
        View statusBar = view.findViewById(audio.mp3.music.player.R.id.status_bar_space);

        ViewUtils.matchStatusBarHeight(statusBar);

        Toolbar toolbar = (Toolbar) findViewById(audio.mp3.music.player.R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(3, this));
        dirTextView = (TextView) findViewById(audio.mp3.music.player.R.id.lrc_browser_dir);
        recyclerView = (RecyclerView) findViewById(audio.mp3.music.player.R.id.video_recyclerview);

        layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);

        lyricAdapter = new ThemeListAdapter(getLayoutInflater(), 6);
        lyricAdapter.listener = lyricClickListener;
        recyclerView.setAdapter(lyricAdapter);

        emptyViewHelper = new EmptyLoadingView(
                recyclerView,
                view.findViewById(audio.mp3.music.player.R.id.layout_list_empty));

        emptyViewHelper.setEmptyTextRes(audio.mp3.music.player.R.string.video_no_subtitles_found);

        // The listener is assigned before start, so any callback fired from start already reaches
        // this activity.
        lyricPresenter = new FolderTree(new MediaFileFilter());
        lyricPresenter.listener = this;
        lyricPresenter.start(this);
        FolderTree tree = this.lyricPresenter;
        MainThreadBus.getInstance().register(tree);
    }

    @Override
    public final void applyWindowStyle(ThemeProvider provider) {
        super.applyWindowStyle(provider);
        ThemeManager.getInstance().applyTheme(this.recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
    }

    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.video_activity_lrc_browser;
    }


    /**
     * mediaItem stays null when there is no intent or no KEY_MEDIA_ITEM extra; in that case the
     * method returns true before super runs.
     */
    @Override
    public final boolean tryRestoreState(Bundle state) {
        if (getIntent() != null) {
            mediaItem = getIntent().getParcelableExtra("KEY_MEDIA_ITEM");
        }
        if (mediaItem == null) {
            return true;
        }
        super.tryRestoreState(state);
        return false;
    }


    /**
     * Goes up one folder while the current item has a parent; at the root, the back press closes
     * the activity.
     */
    @Override
    public final void onBackPressed() {
        FolderTree presenter = lyricPresenter;
        FileItem item = presenter.current.parent;
        if (item != null) {
            presenter.open(item, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * lyricPresenter is only assigned in bindViews, so the null check covers a screen destroyed
     * before binding. This call undoes the bus registration made in bindViews.
     */
    @Override
    public final void onDestroy() {
        FolderTree presenter = lyricPresenter;
        if (presenter != null) {
            MainThreadBus.getInstance().unregister(presenter);
        }
        super.onDestroy();
    }
}
