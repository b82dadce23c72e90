/*
 * Shows a browsable file tree for the Music passed in the intent. A FolderTree built on
 * FileItemScanner(0) drives navigation and calls onLyricLoaded with each FileItem to display.
 * onLyricLoaded swaps in that item's children and updates the toolbar title and subtitle. Back
 * steps up to the parent folder until the root is reached, then leaves the screen. The tree is
 * registered with the event bus in bindViews and unregistered in onDestroy.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import audio.mp3.music.player.R;
import app.base.BaseActivity;
import app.events.MainThreadBus;
import app.listeners.FileItemScanner;
import app.listeners.MultiTypeAdapter;
import app.listeners.NavigationClickListener;
import app.equalizer2.Music;
import app.image.transform.ViewThemeApplier;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import util.StringUtils;

import com.prisario.music.view.recycle.MusicRecyclerView;

import component.EmptyStateView;

import files.FileItem;
import folder.FolderListener;
import folder.FolderTree;

public class ActivityLrcBrowser extends BaseActivity implements FolderListener {
    public static int defaultType;

    public FolderTree presenter;
    public MultiTypeAdapter adapter;
    public LinearLayoutManager layoutManager;
    public EmptyStateView emptyView;
    public Toolbar toolbar;
    public Music music;
    public MusicRecyclerView recyclerView;

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.file_choose);
        int count = 5;
        toolbar.setNavigationOnClickListener(new NavigationClickListener(count, this));
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(this, getLayoutInflater(), 0);
        recyclerView.setAdapter(adapter);
        emptyView = new EmptyStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyView.emptyText(getString(R.string.no_lrc_1));
        // The listener is assigned before start(this), so any callback made during start already
        // reaches onLyricLoaded.
        presenter = new FolderTree(new FileItemScanner(0));
        presenter.listener = this;
        presenter.start(this);
        // Registered only after start. onDestroy checks presenter for null before unregistering,
        // since bindViews may never have run.
        MainThreadBus.getInstance().register(presenter);
    }

    @Override
    public final void applyWindowStyle(ThemeProvider theme) {
        super.applyWindowStyle(theme);
        ThemeManager.getInstance().applyTheme(recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
        if (toolbar != null) {
            toolbar.setSubtitleTextColor(theme.getHighlightColor());
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lrc_browser;
    }

    @Override
    public final void onLyricLoaded(FileItem item, boolean restorePosition) {
        boolean root = item.parent == null;
        if (root) {
            toolbar.setTitle(R.string.scan_specified_folder);
            toolbar.setSubtitle(null);
        } else {
            toolbar.setTitle(item.name);
            toolbar.setSubtitle(item.path);
        }
        // set data
        adapter.items = item.children;

        adapter.notifyDataSetChanged();
        // A non-empty list hides the empty view and an empty one shows it.
        if (adapter.getItemCount() > 0) {
            emptyView.hideEmptyView();
        } else {
            emptyView.showEmptyView();
        }
        // When restorePosition is true, the list returns to the scroll position and offset saved
        // on tree.current; onBackPressed asks for this when it navigates up.
        if (restorePosition) {
            FolderTree tree = this.presenter;
            layoutManager.scrollToPositionWithOffset(tree.current.scrollPosition, tree.current.scrollOffset);
        }
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            this.music = intent.getParcelableExtra("KEY_MUSIC");
        }
        if (this.music == null) {
            return true;
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void onBackPressed() {
        FolderTree tree = presenter;
        FileItem item = tree.current.parent;
        if (item != null) {
            tree.open(item, true);
        } else {
            super.onBackPressed();
        }
    }

    /** Reloads the folder on show, after a lyric file in it was renamed or deleted. */
    public final void refreshFolder() {
        presenter.open(presenter.current, false);
    }

    @Override
    public final void onDestroy() {
        if(presenter != null) {
            MainThreadBus.getInstance().unregister(presenter);
        }
        super.onDestroy();
    }
}
