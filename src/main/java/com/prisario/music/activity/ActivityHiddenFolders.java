/*
 * Lists hidden folders and hidden songs and swaps in an empty-state view with an add-files button
 * when there is nothing to show. bindViews sets up the toolbar, the list and an EmptyStateView,
 * then calls runInBackground, as onBackgroundTick also does. prepareData assembles a FolderData
 * from MusicStore. onDataChanged loads such an object into HiddenFolderAdapter, derives its
 * section counts and toggles the add menu item. AppUtils.enabled both disables navigation-bar
 * padding and is returned from isFirstLaunchGuide.
 */
package com.prisario.music.activity;

import app.ads.CallbackDispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.HiddenFolderAdapter;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.listeners.HiddenFoldersClickListener;
import app.loader.AppUtils;
import app.music.data.MusicStore;

import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import component.EmptyStateView;

import app.model.FolderData;

public class ActivityHiddenFolders extends BaseActivity {
    public HiddenFolderAdapter folderAdapter;
    public EmptyStateView emptyView;
    public MusicRecyclerView recyclerView;
    public MenuItem addMenuItem;

    /**
     * Starts the activity from the given context with no extra flags, so callers pass a context
     * that can start activities without FLAG_ACTIVITY_NEW_TASK, such as an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityHiddenFolders.class));
    }

    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.activity_hidden_folders;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(audio.mp3.music.player.R.id.status_bar_space));
        TranslucentBarLinearLayout barLayout = (TranslucentBarLinearLayout) findViewById(audio.mp3.music.player.R.id.translucent_layout);
        if (barLayout != null) {
            barLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }

        Toolbar toolbar = (Toolbar) findViewById(audio.mp3.music.player.R.id.toolbar);
        toolbar.setTitle(audio.mp3.music.player.R.string.hidden_folders);
        toolbar.setNavigationIcon(audio.mp3.music.player.R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new HiddenFoldersClickListener(this, 0));
        toolbar.inflateMenu(audio.mp3.music.player.R.menu.menu_activity_hidden_folders);
        // Kept so onDataChanged can hide or show it as the list empties or fills.
        this.addMenuItem = toolbar.getMenu().findItem(audio.mp3.music.player.R.id.menu_add);
        toolbar.setOnMenuItemClickListener(new CallbackDispatcher(7, this));

        this.recyclerView = (MusicRecyclerView) findViewById(audio.mp3.music.player.R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // A new adapter is made on each bindViews, and it has no data until onDataChanged fills
        // it.
        this.folderAdapter = new HiddenFolderAdapter(this);
        this.recyclerView.setAdapter(this.folderAdapter);

        this.emptyView = new EmptyStateView(this.recyclerView, (ViewStub) findViewById(audio.mp3.music.player.R.id.layout_list_empty));
        // The empty state gets its own add-files button, wired to HiddenFoldersClickListener
        // variant 1, while the toolbar navigation uses variant 0.
        this.emptyView.showButton = true;
        this.emptyView.buttonText = getString(audio.mp3.music.player.R.string.add_files);
        this.emptyView.buttonClickListener = new HiddenFoldersClickListener(this, 1);
        this.emptyView.setEmptyImage(audio.mp3.music.player.R.drawable.folder_empty_image);
        this.emptyView.emptyText(getString(audio.mp3.music.player.R.string.no_hidden_folders));

        runInBackground(null);
    }

    @Override
    public final Object prepareData(Object o) {
        FolderData folderData = new FolderData();
        folderData.folders = MusicStore.getInstance().getCategories(-14, false);
        folderData.songs = MusicStore.getInstance().getCategorySongs(-18);
        return folderData;
    }

    @Override
    public final void onDataChanged(Object o, Object data) {
        FolderData folderData = (FolderData) data;
        HiddenFolderAdapter adapter = this.folderAdapter;
        adapter.folders = folderData;
        adapter.folderCount = folderData.folders.size();
        // headerVisible and showHeaders record whether each section is non-empty. Example: 3
        // folders and 2 songs give counts of 3 and 2 with both flags true, so both counts grow by
        // one to 4 and 3. With 3 folders and no songs the counts stay 3 and 0.
        adapter.headerVisible = adapter.folderCount > 0;
        adapter.musicCount = folderData.songs.size();
        adapter.showHeaders = adapter.musicCount > 0;
        // Both sections present: each gets an extra header row
        if (adapter.headerVisible && adapter.showHeaders) {
            adapter.folderCount++;
        }
        if (adapter.headerVisible && adapter.showHeaders) {
            adapter.musicCount++;
        }
        adapter.notifyDataSetChanged();
        // The adapter's own item count decides the branch, read after the counts are set and the
        // change has been signalled. With nothing to show, the add menu item is hidden and the
        // empty view carries the add-files button instead.
        if (this.folderAdapter.getItemCount() == 0) {
            this.addMenuItem.setVisible(false);
            this.emptyView.showEmptyView();
        } else {
            this.addMenuItem.setVisible(true);
            this.emptyView.hideEmptyView();
        }
    }

    @Override
    public final void onBackgroundTick() {
        runInBackground(null);
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }
}
