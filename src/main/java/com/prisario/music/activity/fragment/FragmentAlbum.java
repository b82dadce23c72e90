/*
 * Shows a list or grid of music sets for one setId, which initViews reads from the fragment's
 * bundle. initViews builds the adapter, decorations, empty-state view and index bar, then calls
 * loadData; prepareData gathers the categories and a preference flag into a SectionData, and
 * onDataLoaded pushes that into the adapter and the index bar. updateLayoutManager picks a linear
 * or grid layout from the saved view preference. It must run after albumAdapter exists, because it
 * sets gridMode on it. Library change events, song updates for some setIds and a changed
 * leading-articles preference each start another load.
 */
package com.prisario.music.activity.fragment;

import app.download.AdIndexMapper;

import app.music.list.AlbumListAdapter;
import album.AlbumSpanSizeLookup;
import app.music.list.SectionData;

import audio.mp3.music.player.R;


import app.music.data.MusicStore;

import app.widget.SpacingItemDecoration;

import component.EmptyStateView;

import event.ContentChangeEvent;
import event.LibraryChangeEvent;

import app.callbacks.SettingsDelegate;

import app.index.IndexScrollListener;

import app.index.IndexBarController;

import app.listeners.NavigationClickListener;

import app.menu.ListOptionsMenu;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.task.MusicUtils;

import app.settings.MusicPreferences;

import app.ui2.TaskRunnable;

import app.theme.ThemeProvider;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.music.view.GridSpacingDecoration;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.List;

public class FragmentAlbum extends BaseFragment {
    /**
     * Holds seven entries. assignColors stores an index into this table in each set's flag, so
     * the table's length bounds every such index.
     */
    public static final int[][] colorPalette = {
            {1305822690, -755457},
            {1299098111, -9512705},
            {1297734342, -9765691},
            {1308583197, -11748},
            {1308612896, -6024},
            {1297531977, -10034856},
            {1303541246, -43577}
    };

    /**
     * Preference value captured with the last loaded data; onResume compares the live value against it
     * to decide whether to reload.
     */
    public boolean ignoreLeadingArticles;
    public int setId;
    public LinearLayoutManager layoutManager;
    public MusicRecyclerView recyclerView;
    public GridSpacingDecoration itemDecoration;
    public EmptyStateView emptyViewHelper;
    public IndexBarController indexBarHelper;
    public SettingsDelegate shuffleHelper;
    public AlbumListAdapter albumAdapter;
    public AdIndexMapper gridConfig;
    /**
     * Set once data has arrived; until then onResume skips its preference check.
     */
    public boolean dataLoaded;

    /**
     * setId is stored under the key setId, and initViews reads it back with -5 as the default.
     */
    public static FragmentAlbum newInstance(int setId) {
        FragmentAlbum fragment = new FragmentAlbum();
        Bundle bundle = new Bundle();
        bundle.putInt("setId", setId);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Gives each set a palette index, never the same one twice in a row
    public static void assignColors(List list) {
        int lastColor = -1;
        for (MusicSet album : (List<MusicSet>) list) {
            // Math.abs turns a negative remainder into a valid index: a remainder of -3 gives 3,
            // so every result lies in 0 to 6.
            int paletteIndex = Math.abs(album.name.hashCode() % colorPalette.length);
            if (paletteIndex == lastColor) {
                // Bumps to the next slot and wraps 6 to 0. Only the previous set is compared, so
                // an index can repeat two sets later.
                paletteIndex = (paletteIndex + 1) % colorPalette.length;
            }
            lastColor = paletteIndex;
            album.flag = lastColor;
        }
    }

    @Override
    public final void onDataRefresh() {
        loadData();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public final void onEvent(Music song) {
        // Only setIds -5 and -4 react, by posting a TaskRunnable built with 13 and this after 500
        // ms. Each update posts its own runnable.
        if (setId == -5 || setId == -4) {
            TaggedHolder.getInstance().postDelayed2(new TaskRunnable(13, this), 500L);
        }
    }

    @Override
    public final Object prepareData(Object data) {
        SectionData sectionData = new SectionData();
        sectionData.entries = MusicStore.getInstance().getCategories(setId, false);
        // The flag is captured together with the entries, so onDataLoaded can record which setting
        // this data was built under.
        sectionData.enabled = MusicPreferences.getInstance2().getBooleanPref("ignore_leading_articles", false);

        // Main entries get palette indexes only for -4. Recent extras are fetched and colored for
        // both -5 and -4, and are never filled here for any other setId.
        if (setId == -4) {
            assignColors(sectionData.entries);
        }

        if (setId == -5 || setId == -4) {
            sectionData.extras = MusicStore.getInstance().getRecentCategories(setId);
            assignColors(sectionData.extras);
        }

        return sectionData;
    }

    @Override
    public final void initViews(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to -5 both without arguments and when the bundle lacks the key.
            setId = getArguments().getInt("setId", -5);
        } else {
            setId = -5;
        }

        shuffleHelper = new SettingsDelegate();

        // The header count chosen here is shared: the spacing decoration gets it as offset, the
        // grid decoration as headerCount, and the index bar reads it through gridConfig.
        gridConfig = new AdIndexMapper(baseActivity, true);
        if (setId == -6) {
            gridConfig.footerCount = 1;
        }
        // -6 gets two headers and one footer, -5 and -4 get two headers, and -8 gets one. Any
        // other setId keeps the AdIndexMapper default.
        if (setId == -6 || setId == -5 || setId == -4) {
            gridConfig.headerCount = 2;
        } else if (setId == -8) {
            gridConfig.headerCount = 1;
        }

        recyclerView = root.findViewById(R.id.recyclerview);

        SpacingItemDecoration decoration = new SpacingItemDecoration(
                baseActivity.getResources().getDimensionPixelSize(R.dimen.main_control_banner_height));
        decoration.offset = gridConfig.headerCount;
        recyclerView.addItemDecoration(decoration);

        albumAdapter = new AlbumListAdapter(this, inflater);
        albumAdapter.setHasStableIds(true);

        // albumAdapter must already exist because this sets its gridMode; the adapter is attached
        // right after.
        updateLayoutManager();
        recyclerView.setAdapter(albumAdapter);

        emptyViewHelper = new EmptyStateView(recyclerView, (ViewStub) root.findViewById(R.id.layout_list_empty));
        emptyViewHelper.showExtraText = true;
        emptyViewHelper.showButton = true;
        emptyViewHelper.buttonText = baseActivity.getString(R.string.rescan_library);
        emptyViewHelper.buttonClickListener = new NavigationClickListener(23, this);
        // The progress indicator stays visible until onDataLoaded hides it.
        emptyViewHelper.setLoading(true);

        RecyclerIndexBar indexBar = root.findViewById(R.id.recyclerview_index);
        indexBarHelper = new IndexBarController(recyclerView, indexBar);
        indexBarHelper.adIndexMapper = gridConfig;

        loadData();
    }

    @Override
    public final void onDataLoaded(Object request, Object data) {
        SectionData sectionData = (SectionData) data;

        int count = ViewUtils.sizeOf(sectionData.entries);
        // With no entries while MusicUtils.enabled is true, the result is dropped. The progress
        // indicator keeps showing and nothing else changes until a later load.
        if (count == 0) {
            if (Boolean.TRUE.equals(MusicUtils.enabled)) {
                return;
            }
        }

        emptyViewHelper.setLoading(false);
        ignoreLeadingArticles = sectionData.enabled;
        dataLoaded = true;

        if (albumAdapter != null) {
            albumAdapter.items = sectionData.entries;
            albumAdapter.recentItems = sectionData.extras;
            albumAdapter.notifyDataSetChanged();

            int itemCount = albumAdapter.getItemCount();
            if (itemCount == 0) {
                emptyViewHelper.showEmptyView();
            } else {
                emptyViewHelper.hideEmptyView();
            }

            indexBarHelper.setData(setId, sectionData.entries, false);
        }
    }

    @Override
    public final void resetFloatingButton(CustomFloatingActionButton fab) {
        if (fab != null) {
            // A per-setId preference, true by default, chooses whether the button is attached to
            // this list or given null.
            if (MusicPreferences.getInstance2().getBooleanPref("preference_show_shuffle_button_" + setId, true)) {
                fab.attach(recyclerView, null);
            } else {
                fab.attach(null, null);
            }
        }
    }

    @Override
    public final void onViewReady(View view) {
        ListOptionsMenu menu = new ListOptionsMenu(baseActivity, false, 1);
        menu.mode = setId;
        // The menu receives the adapter's current items, so it reflects the last data that was
        // loaded.
        menu.selection = albumAdapter.items;
        menu.refreshItems();
        menu.show(view);
    }

    public final void updateItemDecoration() {
        int verticalSpacing;
        int horizontalSpacing;

        // Landscape uses 3 columns with 16 dp horizontal and 8 dp vertical spacing; portrait uses
        // 2 columns with 6 dp and 3 dp.
        if (isLandscape) {
            horizontalSpacing = ViewUtils.dpToPx(baseActivity, 16.0f);
            verticalSpacing = ViewUtils.dpToPx(baseActivity, 8.0f);
        } else {
            horizontalSpacing = ViewUtils.dpToPx(baseActivity, 6.0f);
            verticalSpacing = ViewUtils.dpToPx(baseActivity, 3.0f);
        }

        int columns = isLandscape ? 3 : 2;

        // Builds a fresh decoration on every call. Both callers remove the previous one first,
        // otherwise the spacings of both would apply.
        itemDecoration = new GridSpacingDecoration();
        itemDecoration.spanCount = columns;
        itemDecoration.top = verticalSpacing;
        itemDecoration.left = horizontalSpacing;
        itemDecoration.right = horizontalSpacing;
        itemDecoration.bottom = verticalSpacing;
        itemDecoration.headerCount = gridConfig.headerCount;

        recyclerView.addItemDecoration(itemDecoration);
    }

    public final void updateLayoutManager() {
        if (recyclerView != null) {
            // setId -6 always takes view type 0 and so the linear branch. Every other setId reads
            // its saved choice, where 1 selects the grid.
            int viewType = (setId == -6) ? 0 : MusicPreferences.getInstance2().getViewAs(setId);

            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }

            if (viewType == 1) {
                updateItemDecoration();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity, isLandscape ? 3 : 2);
                gridLayoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this, gridLayoutManager));
                layoutManager = gridLayoutManager;
                albumAdapter.gridMode = true;
            } else {
                recyclerView.setPadding(0, 0, 0, 0);
                layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false);
                albumAdapter.gridMode = false;
            }

            recyclerView.setLayoutManager(layoutManager);

            if (indexBarHelper != null) {
                IndexScrollListener scrollListener = indexBarHelper.scrollListener;
                if (scrollListener != null) {
                    scrollListener.refresh();
                }
            }
        }
    }

    @Override
    public final void applyTheme(ThemeProvider themeProvider) {
        super.applyTheme(themeProvider);
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only grid mode depends on orientation: the decoration is rebuilt and the existing
        // manager's span count becomes 3 in landscape or 2 in portrait. isLandscape is read after
        // the super call.
        if (albumAdapter != null && albumAdapter.gridMode) {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }

            updateItemDecoration();

            LinearLayoutManager currentLayoutManager = layoutManager;
            if (currentLayoutManager instanceof GridLayoutManager) {
                int columns = isLandscape ? 3 : 2;
                ((GridLayoutManager) currentLayoutManager).setSpanCount(columns);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // Ads held by gridConfig are released before the base class runs.
        gridConfig.destroyAds();
        super.onDestroyView();
    }

    @Override
    public final void onEventReceived(Object event) {
        if (event instanceof ContentChangeEvent || event instanceof LibraryChangeEvent) {
            loadData();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only for setId -4 with the artist sort mode. A reload happens when
        // ignore_leading_articles differs from the value the shown data was loaded with; for
        // example, false at load time and true now triggers loadData.
        if (dataLoaded && setId == -4) {
            String sortMode = MusicPreferences.getInstance2().getStringPref("pref_artist_sort_style", "artist");
            if ("artist".equals(sortMode)) {
                boolean currentIgnoreArticles = MusicPreferences.getInstance2().getBooleanPref("ignore_leading_articles", false);
                if (currentIgnoreArticles != ignoreLeadingArticles) {
                    loadData();
                }
            }
        }
    }
}
