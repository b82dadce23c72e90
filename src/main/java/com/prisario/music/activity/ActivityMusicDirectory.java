/*
 * Browses device storage as a folder tree of the music library and plays tracks from it. bindViews
 * builds a fixed root whose children are the storage volumes. runInBackground then leads to
 * prepareData, which lists the current folder's entries from a map of songs keyed by folder path.
 * onDataChanged makes the result the displayed folder, remembering scroll positions per folder,
 * and then prefetches the child folders. Two locks protect state that both the background work and
 * the UI thread touch: the current folder and the lazily built directory map. Clicking a track
 * plays it with its visible siblings, or appends it to the queue, depending on preferences.
 */
package com.prisario.music.activity;

import app.task.PlayerQueueManager;
import app.task.QueueEntry;
import app.task.ShuffleQueue;
import app.task.TaskRunnable;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.prisario.music.dialog.DialogDirectoryRestore;
import com.prisario.music.dialog.DialogMusicMenu;
import com.prisario.music.view.panel.SlidingUpPanelLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.base.BaseActivity;

import app.panel.BannerViews;

import component.EmptyStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.DirectoryThemeAdapter;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.image.transform.ViewThemeApplier;

import app.core2.AppLog;
import app.core2.ViewUtils;

import app.settings.MusicPreferences;

import app.music.data.MusicStore;

import app.loader.AppUtils;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.listeners.NavigationClickListener;

import app.color.ColorUtils;

import util.StringUtils;

import mode.PlayMode;

import app.core.AppHub;

import filebrowser.FileItem;
import filebrowser.FileListBuilder;
import filebrowser.FileNode;
import filebrowser.FolderNode;

public class ActivityMusicDirectory extends BaseActivity {

    public static final int ROOT_FLAG;

    /**
     * folderLock guards currentFolderValue. mapLock serialises building directoryMap.
     */
    public final Object folderLock;
    public final Object mapLock;

    public RecyclerView recyclerView;
    /**
     * Despite the name, after the first onDataChanged this field holds the folder currently
     * displayed, not the storage root.
     */
    public FolderNode rootFolder;
    public LinearLayoutManager layoutManager;
    public DirectoryThemeAdapter adapter;
    public EmptyStateView emptyView;
    public Toolbar toolbar;
    public HashMap directoryMap;
    /**
     * The folder the next background listing should load. It can run ahead of rootFolder while a
     * load is still pending.
     */
    public FolderNode currentFolderValue;
    public SlidingUpPanelLayout slidingPanel;
    public BannerViews panelListener;

    static {
        ROOT_FLAG = 0;
    }

    public ActivityMusicDirectory() {
        folderLock = new Object();
        mapLock = new Object();
    }

    public final void setCurrentFolder(FolderNode node) {
        synchronized (folderLock) {
            currentFolderValue = node;
        }
    }

    public final FolderNode getCurrentFolder() {
        synchronized (folderLock) {
            return currentFolderValue;
        }
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_music_directory;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        TranslucentBarLinearLayout translucentLayout = (TranslucentBarLinearLayout) findViewById(R.id.music_directory_layout);
        if (translucentLayout != null) {
            translucentLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));

        slidingPanel = findViewById(R.id.main_sliding_up_panel);
        panelListener = new BannerViews(slidingPanel);
        slidingPanel.addPanelSlideListener(panelListener);

        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DirectoryThemeAdapter(this, getLayoutInflater());
        adapter.callback = this;
        recyclerView.setAdapter(adapter);

        emptyView = new EmptyStateView(recyclerView, (android.view.ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyView.emptyText(getString(R.string.music_empty));

        // The root is a synthetic "/" node that is marked cached and loaded, so it is never listed
        // from disk. Its children come from storage paths: index 0 is internal storage, index 1 is
        // the SD card, and later ones are numbered from i - 1. For example, i = 2 gives the SD
        // card name followed by "1".
        List storagePaths = com.lb.library.storage.StorageHelper.getMountedVolumePaths(this);
        int count = storagePaths.size();
        rootFolder = new FolderNode(null);
        rootFolder.path = "/";
        rootFolder.cached = true;
        synchronized (rootFolder) {
            rootFolder.loaded = true;
        }
        rootFolder.setName(getString(R.string.music_directory));
        List children = new ArrayList<>(count);
        rootFolder.setChildren(children);
        for (int i = 0; i < storagePaths.size(); i++) {
            String path = (String) storagePaths.get(i);
            FolderNode child = new FolderNode(rootFolder);
            child.path = path;
            if (i == 0) {
                child.setName(getString(R.string.internal_storage));
            } else if (i == 1) {
                child.setName(getString(R.string.sd_card));
            } else {
                child.setName(getString(R.string.sd_card) + (i - 1));
            }
            // The first volume gets the internal-storage icon and every other volume gets the SD
            // card icon.
            if (i == 0) {
                child.iconRes = R.drawable.vector_internal_storage;
            } else {
                child.iconRes = R.drawable.vector_sd_card;
            }
            children.add(child);
        }

        // The storage list is shown at once, without waiting for the background reload that
        // follows.
        this.adapter.items = rootFolder.getChildren();
        adapter.notifyDataSetChanged();
        setCurrentFolder(this.rootFolder);

        runInBackground("PARAMS_RELOAD_LOCAL");

        // The two banner fragments are added only on a fresh start. After recreation the fragment
        // manager restores them itself, so adding them again would create duplicates.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
            transaction.replace(R.id.main_fragment_banner, FragmentMainControl.newInstance(), "FragmentMainControl");
            transaction.replace(R.id.main_fragment_banner_2, FragmentMainControl2.newInstance(), "FragmentMainControl2");
            transaction.commit();
        }
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        super.applyWindowStyle(themeProvider);
        emptyView.applyTheme(themeProvider);
        ThemeManager.getInstance().applyTheme(recyclerView, ViewThemeApplier.DEFAULT, "TAG_RECYCLER_DIVIDER");
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider themeProvider) {
        // The alpha comes from the panel's slide offset times 13, truncated to an int. Offset 0
        // gives 0, 0.5 gives 6 and 1.0 gives 13. With no listener yet, the offset counts as 0.
        return ColorUtils.blend(ColorUtils.withAlpha(Color.BLACK, (int) ((panelListener != null ? panelListener.slideOffset : 0.0f) * 13.0f)), 0);
    }

    public final void onFolderClick(FileNode node, View view) {
        if (node.isDirectory()) {
            // Clicking the folder already displayed, the current folder or the synthetic root does
            // nothing. Any other folder becomes current and is listed in the background.
            if (node != rootFolder && node != getCurrentFolder()) {
                FolderNode folderNode = (FolderNode) node;
                setCurrentFolder(folderNode);
                runInBackground("PARAMS_LOCAL_MULTIPLEX");
            }
        } else {
            FileItem fileItem = (FileItem) node;
            Music music = fileItem.music;

            // Only tracks that are not hidden and have type 1 are playable here. Anything else
            // falls through to the restore dialog below.
            if (!music.hidden && music.mediaType == 1) {
                FolderNode parentFolder = node.parent;
                parentFolder.getClass();
                // Collect the tracks of the sibling file entries
                List musicList = new ArrayList<>();
                List siblings = parentFolder.children;
                if (siblings != null) {
                    for (FileNode sibling : (List<FileNode>) siblings) {
                        if (!sibling.isDirectory()) {
                            Music entry = ((FileItem) sibling).music;
                            if (entry != null) {
                                musicList.add(entry);
                            }
                        }
                    }
                }
                if (!musicList.contains(music)) {
                    musicList.add(music);
                }
                // Drop hidden and non-music tracks
                Iterator iterator = musicList.iterator();
                while (iterator.hasNext()) {
                    Music item = (Music) iterator.next();
                    if (!item.hidden && item.mediaType == 1) {
                        continue;
                    }
                    iterator.remove();
                }

                if (view.getId() == R.id.music_item_menu) {
                    // The row's menu button opens the track menu in a directory MusicSet context
                    // instead of starting playback.
                    DialogMusicMenu.newInstance(music, new MusicSet(-16, getString(R.string.music_directory), null)).show(getSupportFragmentManager(), null);
                } else {
                    // When the click-to-queue preference is on, the track is added to the existing
                    // queue instead of replacing it. The replay preference changes the flags
                    // passed to play.
                    if (MusicPreferences.getInstance2().getBoolean("preference_click_add_queue", false)) {
                        PlayerQueueManager manager = PlayerQueueManager.getInstance();
                        manager.getClass();
                        boolean debug = AppLog.inCompany;
                        int playFlags;
                        if (MusicPreferences.getInstance2().getBoolean("preference_replay_song", false)) {
                            if (ViewUtils.hasFlag(1, 2)) {
                                int cleared = ViewUtils.clearFlags(new int[]{2}, 1);
                                playFlags = ViewUtils.orFlags(new int[]{4, 1}, cleared);
                            } else {
                                playFlags = ViewUtils.orFlags(new int[]{4}, 1);
                            }
                        } else {
                            playFlags = 1;
                        }
                        AppHub playlist = manager.playlist;
                        // Queue a copy of the track under a fresh queue id
                        Music copy = new Music();
                        music.copyTo(copy);
                        copy.loadState = --PlayerQueueManager.appendCounter;
                        playlist.getClass();
                        AppHub.assertNotWorkThread();
                        ShuffleQueue queue = (ShuffleQueue) playlist.payload;
                        boolean wasEmpty = queue.isEmpty();
                        // An index of -1 means the copy is not in the queue yet: it is added (at
                        // the end, or at a shuffled place while shuffle is on) and its index is
                        // looked up. Otherwise the existing index is reused and nothing is added.
                        int index = queue.indexOf(copy);
                        boolean added;
                        if (index == -1) {
                            queue.add(copy);
                            index = queue.indexOf(copy);
                            added = true;
                        } else {
                            added = false;
                        }
                        boolean select = true;
                        // If the queue already had items and the found index is already current,
                        // current is left alone. An empty queue always selects the index.
                        if (!wasEmpty && queue.currentIndex == index) {
                            select = false;
                        }
                        if (select) {
                            queue.setCurrent(index);
                        }
                        if (added) {
                            ((PlayMode) playlist.state).onSongsAdded(queue, ViewUtils.singletonList(copy));
                        }
                        QueueEntry result = QueueEntry.of(select, added);
                        // The pending resume and states are dropped only when QueueEntry reports
                        // that the current item changed. Play and broadcastChanges run either
                        // way.
                        if (result.currentChanged) {
                            manager.clearResumePending();
                            manager.cancelPendingStates();
                        }
                        manager.playbackController.play(playFlags, manager.getCurrentSong());
                        manager.broadcastChanges(result);
                    } else {
                        // Without the click-to-queue preference, the filtered sibling list
                        // replaces the queue, starting at the clicked track. The mode is 1 when
                        // the track-click preference is set and 2 otherwise, and that same
                        // preference also opens the player screen below.
                        int playMode = !MusicPreferences.getInstance2().getBoolean("preference_track_click_operation", false) ? 2 : 1;
                        PlayerQueueManager.getInstance().playFromSource(new MusicSet(-1), (ArrayList) musicList, music, playMode);
                    }

                    if (MusicPreferences.getInstance2().getBoolean("preference_track_click_operation", false)) {
                        AndroidUtil.start(this, MusicPlayActivity.class);
                    }
                }
            } else {
                // Hidden or non-music entries open a restore dialog carrying the Music, but only
                // when the debounce check passes. This keeps rapid taps from stacking dialogs.
                if (!ViewUtils.checkDebounce()) {
                    return;
                }
                DialogDirectoryRestore dialog = new DialogDirectoryRestore();
                Bundle args = new Bundle();
                args.putParcelable("Music", music);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // This walks up from the displayed folder. It sets current to the parent and calls
        // onDataChanged directly, and because current then equals the result, the parent is shown
        // with its saved scroll position. At the top level, back first tries to collapse the
        // sliding panel and only then leaves the activity.
        if (rootFolder.parent != null) {
            synchronized (folderLock) {
                currentFolderValue = rootFolder.parent;
            }
            onDataChanged(null, rootFolder.parent);
        } else if (!slidingPanel.collapsePanel()) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onEvent(Music music) {
        if (adapter != null) {
            // The "updateState" payload lets rows update the selected track without a full rebind.
            // A reload follows to pick up library changes.
            adapter.selected = music;
            adapter.notifyItemRangeChanged(0, ViewUtils.sizeOf(adapter.items), "updateState");
        }
        runInBackground("PARAMS_RELOAD_LOCAL");
    }

    @Override
    public final void onBackgroundTick() {
        runInBackground("PARAMS_RELOAD_LOCAL");
    }

    @Override
    public final void runInBackground(Object param) {
        // Both folder loads make the same hideEmptyView call that onDataChanged makes when a list
        // has items.
        if ("PARAMS_RELOAD_LOCAL".equals(param) || "PARAMS_LOCAL_MULTIPLEX".equals(param)) {
            emptyView.hideEmptyView();
        }
        super.runInBackground(param);
    }

    @Override
    public final Object prepareData(Object param) {
        // A FolderNode parameter is the prefetch pass started at the end of onDataChanged. Each
        // child directory gets its entries assigned under that child's own lock, and a
        // TaskRunnable is posted to the UI thread after each one. It returns null, which
        // onDataChanged ignores for FolderNode parameters.
        if (param instanceof FolderNode) {
            FolderNode folderNode = (FolderNode) param;
            Map directoryMap = getDirectoryMap(false);
            for (FileNode child : (List<FileNode>) folderNode.getChildren()) {
                if (child.isDirectory()) {
                    FolderNode childFolder = (FolderNode) child;
                    List entries = FileListBuilder.listEntries(childFolder, directoryMap);
                    synchronized (childFolder) {
                        childFolder.children = entries;
                    }
                    runOnUiThread(new TaskRunnable(this, 16, folderNode));
                }
            }
            return null;
        }
        // A string parameter lists the current folder. Only "PARAMS_RELOAD_LOCAL" forces the
        // directory map to be rebuilt from the music store, and "PARAMS_LOCAL_MULTIPLEX" reuses
        // the cached map.
        boolean reload = "PARAMS_RELOAD_LOCAL".equals(param);
        FolderNode currentFolder = getCurrentFolder();
        currentFolder.setChildren(FileListBuilder.listEntries(currentFolder, getDirectoryMap(reload)));
        return currentFolder;
    }

    @Override
    public final void onDataChanged(Object param, Object result) {
        if (!(param instanceof FolderNode)) {
            FolderNode newFolder = (FolderNode) result;
            FolderNode current;
            synchronized (folderLock) {
                current = currentFolderValue;
            }
            // A result is applied only if it is still the current folder. A result for a folder
            // the user has already left is dropped.
            if (current == newFolder) {
                // Before switching, the outgoing folder keeps its first visible position and top
                // offset, stored in position and offset. The incoming folder is then
                // scrolled to its own saved pair, which is 0, 0 if it was never shown.
                int offset = 0;
                int position = 0;
                View firstVisible = layoutManager.getChildAt(0);
                if (firstVisible != null) {
                    position = layoutManager.getPosition(firstVisible);
                    offset = firstVisible.getTop();
                }
                rootFolder.position = position;
                rootFolder.offset = offset;
                rootFolder = newFolder;

                adapter.items = newFolder.getChildren();
                adapter.notifyDataSetChanged();
                layoutManager.scrollToPositionWithOffset(rootFolder.position, rootFolder.offset);

                toolbar.setTitle(rootFolder.name);
                // Only folders with a parent show their path as subtitle, so the synthetic root
                // shows a title alone.
                if (rootFolder.parent != null) {
                    toolbar.setSubtitle(rootFolder.path);
                } else {
                    toolbar.setSubtitle((CharSequence) null);
                }
                if (ViewUtils.sizeOf(adapter.items) > 0) {
                    emptyView.hideEmptyView();
                } else {
                    emptyView.showEmptyView();
                }
                // After display, child folders are prefetched through the FolderNode branch of
                // prepareData.
                runInBackground(newFolder);
            }
        }
    }

    /**
     * Builds the map with double-checked locking: the lock is taken only when a build looks
     * needed, and the condition is checked again inside it. When force is true, callers rebuild
     * every time. Each song's hidden flag is overwritten from the hidden-folder set, using the
     * normalised folder path. A song is kept when it is visible with type 1, or when its folder
     * exists. Kept songs are grouped under the normalised path, so two songs in one folder give
     * one key with a two-element list.
     */
    public final Map getDirectoryMap(boolean force) {
        if (directoryMap == null || force) {
            synchronized (mapLock) {
                if (directoryMap == null || force) {
                    List allMusic = MusicStore.getInstance().getCategorySongs(-16);
                    HashSet hiddenFolders = new HashSet<>(MusicStore.getInstance().getHiddenFolders());
                    HashMap map = new HashMap<>();
                    int size = allMusic.size();
                    for (int i = 0; i < size; i++) {
                        Music music = (Music) allMusic.get(i);
                        String folderPath = ViewUtils.getParentFolderPath(music.filePath);
                        music.hidden = hiddenFolders.contains(folderPath);
                        if (!music.hidden && music.mediaType == 1 || ViewUtils.fileExists(music.filePath)) {
                            List songs = (List) map.get(folderPath);
                            if (songs == null) {
                                songs = new ArrayList<>();
                                map.put(folderPath, songs);
                            }
                            songs.add(music);
                        }
                    }
                    // The new map is assigned only after it is fully built, so readers that skip
                    // the lock see either the old complete map or the new one.
                    directoryMap = map;
                }
            }
        }
        return directoryMap;
    }
}
