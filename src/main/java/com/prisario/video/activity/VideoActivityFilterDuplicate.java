/*
 * Finds video files with identical content and shows them as groups the user can review. bindViews
 * wires the toolbar, the totals views and the list, shows flipper child 0, and starts loadData
 * with a fresh ScanState. prepareData then hashes every video path on a thread pool and waits on a
 * latch. It keeps only hash groups holding two or more items and sorts them. onDataChanged hands
 * that list to the adapter, and updateCountView picks the result page or the empty page and totals
 * counts and sizes. The ScanState's cancelled flag is the one shared stop signal: onDestroy sets
 * it, and the scan checks it before and after hashing.
 */
package com.prisario.video.activity;

import media.MediaItem;

import app.support.AppHelper;

import app.task.MusicUtils;

import app.core2.AppLog;
import app.core2.ViewUtils;

import app.media.query.MediaListQuery;

import app.database.TaskHolder;

import app.video.list.DuplicateFilterClickListener;

import elnobex.MultiCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dedupe.FileGroup;
import dedupe.HashTask;
import dedupe.ScanState;

import com.lb.library.translucent.TranslucentBarLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

import theme.color.ThemedActivity;

import app.theme.ThemeProvider;

import groups.FileGroupAdapter;

import itemevents.ItemEventListener;

import result.ResultPair;

public class VideoActivityFilterDuplicate extends ThemedActivity {
    public FileGroupAdapter adapter;
    /**
     * Shared by the scan and the activity: prepareData casts its state argument to this type, and
     * onDestroy sets its cancelled flag to stop the scan early.
     */
    public ScanState duplicateHelper;
    public View bottomLayout;
    public TextView videoCountView;
    public TextView videosSizeView;
    public TextView fileCountView;
    public TextView fileSizeView;
    public TranslucentBarLinearLayout translucentBarLayout;
    public ViewFlipper viewFlipper;
    public Toolbar toolbar;

    public final ItemEventListener itemListener = new ItemEventListener(this);
    public static final int DEFAULT_VALUE = 0;

    /**
     * Order matters here: duplicateHelper and adapter must exist before loadData runs, because the
     * loaded result goes to adapter.setItems and updateCountView reads duplicateHelper.
     */
    @Override
    public final void bindViews(View view, Bundle obj) {
        View findViewById = view.findViewById(audio.mp3.music.player.R.id.status_bar_space);
        ViewUtils.matchStatusBarHeight(findViewById);
        duplicateHelper = new ScanState();
        toolbar = (Toolbar) findViewById(audio.mp3.music.player.R.id.toolbar);
        toolbar.setNavigationOnClickListener(new DuplicateFilterClickListener(this, 0));
        toolbar.inflateMenu(audio.mp3.music.player.R.menu.video_menu_duplicate_file_activity);
        toolbar.setOnMenuItemClickListener(new MultiCallback(2, this));
        this.translucentBarLayout = findViewById(audio.mp3.music.player.R.id.translucent_bar_layout);
        this.videoCountView = findViewById(audio.mp3.music.player.R.id.tv_video_count);
        this.videosSizeView = findViewById(audio.mp3.music.player.R.id.tv_videos_size);
        this.fileCountView = findViewById(audio.mp3.music.player.R.id.file_count);
        this.fileSizeView = findViewById(audio.mp3.music.player.R.id.file_size);
        this.bottomLayout = findViewById(audio.mp3.music.player.R.id.bottom_layout);
        this.viewFlipper = findViewById(audio.mp3.music.player.R.id.view_flipper);
        RecyclerView rv = (RecyclerView) findViewById(audio.mp3.music.player.R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new FileGroupAdapter(getLayoutInflater());
        adapter.itemListener = itemListener;
        rv.setAdapter(adapter);
        findViewById(audio.mp3.music.player.R.id.delete).setOnClickListener(new DuplicateFilterClickListener(this, 1));
        // Nothing is chosen yet: the bar shows 0 and delete starts off.
        adapter.onSelectionChanged();
        // Child 0 stays visible while the scan runs; updateCountView later switches to child 1
        // when groups were found or child 2 when none were.
        viewFlipper.setDisplayedChild(0);
        // The same ScanState object is passed in, so prepareData and onDestroy work on one
        // cancelled flag.
        runInBackground(duplicateHelper);
    }


    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.video_activity_filter_duplicate;
    }


    /**
     * Returns an empty list when the scan is cancelled, whether before or after hashing; otherwise
     * returns the sorted groups that have more than one entry.
     */
    @Override
    public final Object prepareData(Object state) {
        // Loads the full video list through a transaction on the shared TaskHolder; the a field
        // carries the query result.
        List<MediaItem> videoList = (List<MediaItem>) TaskHolder.getInstance().runInTransaction(new MediaListQuery(true)).a;
        ScanState duplicateHelper = (ScanState) state;

        ArrayList<FileGroup> result = new ArrayList<>();
        if (duplicateHelper.cancelled.get()) {
            return result;
        }
        boolean debugLoggingEnabled = AppLog.inCompany;
        HashMap<String, FileGroup> hashGroups = new HashMap<String, FileGroup>();
        // The pool size follows the number of available processors.
        ThreadPoolExecutor hashExecutor = AppHelper.newFixedExecutor(Runtime.getRuntime().availableProcessors(), "DuplicateFindHelper");
        AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
        // Every item must count the latch down exactly once, either through its HashTask or
        // through the else branch below, or await never returns. An empty video list gives a count
        // of zero, and await returns at once.
        CountDownLatch latch = new CountDownLatch(videoList.size());
        // Each file is hashed on the pool; files without a path only count down the latch
        for (MediaItem videoItem : videoList) {
            String filePath = videoItem.path;
            if (filePath != null && !filePath.isEmpty()) {
                // Each task gets the shared hashGroups map, the start time and the latch;
                // hashGroups is only read after the latch opens.
                HashTask hashTask = new HashTask(duplicateHelper, filePath, videoItem, hashGroups, startTime, latch);
                hashExecutor.submit(hashTask);
            } else {
                latch.countDown();
            }
        }
        // shutdown lets the submitted tasks finish but accepts no new ones; the code waits for
        // them through the latch, not through the executor.
        hashExecutor.shutdown();

        try {
            // If the wait is interrupted, the exception is swallowed and grouping goes on with
            // whatever hashGroups holds at that moment.
            latch.await();
        } catch (Exception e) {
            boolean debugLoggingEnabled2 = AppLog.inCompany;
        }
        boolean debugLoggingEnabled3 = AppLog.inCompany;
        // Second cancel check: a scan stopped during hashing discards its partial groups.
        if (duplicateHelper.cancelled.get()) {
            return result;
        }
        try {
            for (FileGroup group : hashGroups.values()) {
                ArrayList<MediaItem> groupItems = group.entries;
                // Groups of one item are unique files and are dropped. A group of three matching
                // videos is kept, and its entries are sorted by entryOrder.
                if (groupItems.size() > 1) {
                    result.add(group);
                    Collections.sort(groupItems, duplicateHelper.entryOrder);
                }
            }
            // Groups are ordered by groupOrder after filtering. An exception in either sort is
            // caught, and the list built so far is returned.
            Collections.sort(result, duplicateHelper.groupOrder);
        } catch (Exception e2) {
            boolean debugLoggingEnabled4 = AppLog.inCompany;
        }
        return result;
    }


    /**
     * Receives the list built by prepareData, which may be empty, and then refreshes the flipper
     * page and the totals.
     */
    @Override
    public final void onDataChanged(Object oldData, Object newData) {
        List<FileGroup> content = (List<FileGroup>) newData;
        adapter.setItems(content);
        updateCountView();
    }


    /**
     * A back press while items are selected only clears the selection and refreshes the list and
     * the selection view; the next back press closes the activity.
     */
    @Override
    public final void onBackPressed() {
        if (!this.adapter.selectedItems.isEmpty()) {
            FileGroupAdapter adapter = this.adapter;
            adapter.selectedItems.clear();
            adapter.refreshItems();
            adapter.onSelectionChanged();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Setting cancelled makes a running prepareData return an empty list at its next check instead
     * of finishing the grouping.
     */
    @Override
    public final void onDestroy() {
        ScanState state = this.duplicateHelper;
        if (state != null) {
            state.cancelled.set(true);
        }
        super.onDestroy();
    }

    /**
     * Styles views by theme tag and returns true when it handled one. In a dark theme the
     * activityBackgroundColor tag is not handled here and falls through to the superclass.
     */
    @Override
    public final boolean applyThemeToView(ThemeProvider item, Object data, View view) {
        if ("activityBackgroundColor".equals(data)) {
            if (item.isLightTheme()) {
                view.setBackgroundColor(-460552);
                return true;
            }
        } else if ("bottomLayout".equals(data)) {
            view.setBackgroundColor(item.isLightTheme() ? 218103808 : 234881023);
            return true;
        } else if ("themeDrawable".equals(data)) {
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, item.getAccentColor(), 872415231));
            return true;
        }
        return super.applyThemeToView(item, data, view);
    }


    /**
     * The given videos were deleted: they leave their groups, and only groups that still hold
     * duplicates stay; the selection is cleared and the totals refreshed.
     */
    public final void onItemsDeleted(List items) {
        List<FileGroup> data = adapter.items;
        if (data != null) {
            List<FileGroup> newData = new ArrayList<>();
            for (FileGroup group : data) {
                group.entries.removeAll(items);
                if (group.entries.size() > 1) {
                    newData.add(group);
                }
            }
            adapter.selectedItems.clear();
            adapter.setItems(newData);
            adapter.refreshItems();
        }
        updateCountView();
    }

    /**
     * Selects every entry of each group but one: the first is kept when keepFirst is set, else
     * the last; the previous selection is replaced.
     */
    public final void setDuplicateFilter(boolean keepFirst) {
        adapter.selectedItems.clear();
        if (adapter.items != null) {
            for (FileGroup group : (List<FileGroup>) adapter.items) {
                int size = group.entries.size();
                for (int i = keepFirst ? 1 : 0; i < (keepFirst ? size : size - 1); i++) {
                    adapter.selectedItems.add(group.entries.get(i));
                }
            }
        }
        adapter.refreshItems();
        adapter.onSelectionChanged();
    }

    /**
     * Does nothing until duplicateHelper exists. It sums entries and byte sizes over all groups:
     * for groups of 2 and 3 items of 100 bytes each, totalCount is 5 and totalSize is 500.
     */
    public final void updateCountView() {
        if (duplicateHelper != null) {
            int groupCount = ViewUtils.sizeOf(adapter.items);
            if (groupCount == 0) {
                viewFlipper.setDisplayedChild(2);
            } else {
                viewFlipper.setDisplayedChild(1);
            }
            ScanState helper = duplicateHelper;
            List<FileGroup> groups = adapter.items;
            int totalCount = 0;
            long totalSize = 0L;
            if (groups != null) {
                for (FileGroup group : groups) {
                    totalCount += group.entries.size();
                    for (MediaItem item : (List<MediaItem>) group.entries) {
                        totalSize += item.size;
                    }
                }
            }
            // ResultPair.of returns the pair as Object values, with the count at index 0 as an
            // Integer and the size at index 1 as a Long, so the casts below must match that order.
            Object[] counts = ResultPair.of(totalCount, totalSize).values;
            // A count of exactly 1 uses the string without an argument; any other count, including
            // 0, is formatted into the plural string.
            videoCountView.setText((Integer) counts[0] == 1 ? getString(audio.mp3.music.player.R.string.video_list_video_count) : getString(audio.mp3.music.player.R.string.video_list_videos_count, String.valueOf((Integer) counts[0])));
            videosSizeView.setText(MusicUtils.formatSize(this, ((Long) counts[1]).longValue()));
        }
    }
}
