/*
 * Shows the videos of one VideoSet as a grid or a single-column list. It runs in a browse mode
 * with pull-to-refresh or in a selector mode that can preselect one item. Its settings come from
 * the bundle built by newInstance and read through x: the set, the selector flag and an optional
 * select_index. Loading runs loadData, then prepareData, then onDataLoaded. prepareData returns
 * the set's items plus a second list used as the last-played candidate, and onDataLoaded installs
 * the items, updates the placeholder and scrolls. Event handlers rerun loadData or patch loaded
 * items in place.
 */
package com.prisario.video.activity.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bus.Subscribe;
import app.base.BaseActivity;
import app.widget.EmptyLoadingView;
import app.core2.ViewUtils;
import app.database.MediaScanTask;
import app.decoration.DividerDecoration;
import app.video.files.ClickFilter;
import app.download.AdIndexMapper;
import app.hidevideo.HideVideoHelper;
import app.hidevideo.VideoPreferences;
import app.mediautil.MediaUtils;
import app.menu.ListOptionsMenu;
import app.model.AdWrapper;
import app.music.list.SpanSizeLookup;
import app.player2.AppSettings;
import app.playback.PlayerManager;
import result.ResultPair;
import app.theme.ThemeProvider;
import permission.PermissionUtils;
import app.value.IntHolder;
import app.value.ResumeStatusEvent;
import app.video.adapter.VideoListAdapter;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.view.recycle.VideoRecyclerView;

import data.model.ConfigWrapper;
import data.model.IntPair;

import media.MediaItem;
import media.VideoSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频子列表
 */
public class FragmentVideo extends BaseVideoFragment implements SwipeRefreshLayout.OnRefreshListener {
    public VideoSet videoSet;
    /**
     * onDataLoaded requires it to be still set before showing the last-played header, then clears
     * it on any load that had permission.
     */
    public boolean firstLoad = true;
    public MediaItem lastPlayedMedia = null;
    public EmptyLoadingView emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public VideoListAdapter adapter;
    public GridLayoutManager layoutManager;
    public VideoRecyclerView recyclerView;
    public DividerDecoration itemDecoration;
    public AdIndexMapper loadState;
    /**
     * Set at the end of every onDataLoaded, so the selector-mode preselect and scroll happen only
     * for the first result.
     */
    public boolean hasLoaded;

    public FragmentVideo() {

    }

    public static FragmentVideo newInstance(int selectIndex, VideoSet videoSet, boolean isSelectMode) {
        FragmentVideo fragment = new FragmentVideo();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", videoSet);
        bundle.putBoolean("selector_state", isSelectMode);
        // select_index is written only when it is not -1; readers default to -1, so both cases
        // read the same.
        if (selectIndex != -1) {
            bundle.putInt("select_index", selectIndex);
        }
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_video;
    }

    @Override
    public final void loadData() {
        boolean floatingWindow = PermissionUtils.hasPermissions(baseActivity, 2);
        boolean successFinish = MediaScanTask.getInstance().scanned;
        // Same spinner rule as the folder list: only for an empty adapter with permission granted
        // and the scan still running.
        boolean loading = adapter.getItemCount() == 0 && floatingWindow && !successFinish;

        emptyView.setLoading(loading);
        emptyView.showListView();
        executeInBackground(ResultPair.of(floatingWindow, successFinish));
    }

    @Override
    public final Object prepareData(Object data) {
        boolean floatingWindow = (boolean) ((ResultPair) data).values[0];
        if (!floatingWindow) {
            // Without permission both slots are empty lists, so onDataLoaded sees no items and no
            // last-played candidate and shows the empty layout.
            return ResultPair.of((new ArrayList<>(0)), new ArrayList<>(0));
        }
        ResultPair pair = new ResultPair(2);
        Object[] objArray = pair.values;
        // A set with id -14 is loaded through HideVideoHelper; every other set goes through l1_2.B
        // with the set itself.
        if (videoSet.id == -14) {
            objArray[0] = HideVideoHelper.loadHiddenVideos();
        } else {
            objArray[0] = l1_2.B(1, videoSet, true);
        }
        // Slot 1 always comes from a fresh VideoSet(-2) and becomes the lastPlayed list in
        // onDataLoaded.
        objArray[1] = l1_2.B(1, new VideoSet(-2), false);
        return pair;
    }

    @Override
    public final void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        baseActivity.setTitle(R.string.video_videos);
        if (isSelectorMode()) { // 如果是选择模式，则无需刷新
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this);
        }


        VideoSet videoSet = getArguments() != null ? (VideoSet) getArguments().getParcelable("set") : null;
        // 第一级的videoset是直接传递过来的，其它如果没有直接新建一个，就相当于是”全部视频“
        this.videoSet = videoSet != null ? videoSet : MediaUtils.createAllVideosItem(baseActivity, -1);
        // The second AdIndexMapper argument is true only when the host is FolderVideoActivity.
        loadState = new AdIndexMapper(baseActivity, baseActivity instanceof FolderVideoActivity);
        recyclerView = view.findViewById(R.id.video_recyclerview);
        itemDecoration = new DividerDecoration(0, 0x0df4f4f4);

        emptyView = new EmptyLoadingView(recyclerView, view.findViewById(R.id.layout_list_empty));
        emptyView.setEmptyTextRes(R.string.video_no_video_file_tips_main);
        // The spinner is on from the start, before the first result arrives.
        emptyView.setLoading(true);

        adapter = new VideoListAdapter(this, inflater);
        // Must come after the adapter is created, because updateLayoutManager writes
        // adapter.layoutMode; it also needs recyclerView set above, or it does nothing.
        updateLayoutManager(VideoPreferences.getInstance().getSubVideoViewType(), getResources().getConfiguration());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public final void onDataLoaded(Object request, Object result) {
        // Nothing to update if the views were never built.
        if (adapter == null) {
            return;
        }
        boolean floatingWindow = (boolean) ((ResultPair) request).values[0];
        boolean successFinish = (boolean) ((ResultPair) request).values[1];

        Object[] array = ((ResultPair) result).values;
        List<MediaItem> items = (List<MediaItem>) array[0];

        // 是否需要显示 last played 标签
        List<MediaItem> lastPlayed = (List<MediaItem>) array[1];
        // The last-played header needs all of these: firstLoad still set, a non-empty candidate
        // list, set id -1 and browse mode.
        boolean showLastPlayed = firstLoad && lastPlayed != null && !lastPlayed.isEmpty() && videoSet.id == -1 && !isSelectorMode();
        if (floatingWindow) firstLoad = false;
        adapter.showLastPlayed = showLastPlayed;
        ((FragmentVideo) adapter.fragment).loadState.headerCount = adapter.getHeaderCount();
        lastPlayedMedia = showLastPlayed ? lastPlayed.get(0) : null;
        // editMode mirrors selector mode, and in that mode every load starts with an empty
        // selection.
        adapter.editMode = isSelectorMode();
        FragmentVideo fragment = (FragmentVideo) adapter.fragment;
        fragment.loadState.headerCount = adapter.getHeaderCount();
        fragment.loadState.enabled = false;
        if (adapter.editMode) {
            adapter.selectedItems = new ArrayList<>();
        }
        adapter.items = items;
        adapter.notifyDataSetChanged();

        boolean emptyHeader = adapter.getItemCount() == 0;
        boolean loading = emptyHeader && floatingWindow && !successFinish;
        if (loading || !emptyHeader) {
            emptyView.showListView();
        } else {
            emptyView.showEmptyView();
        }
        emptyView.setLoading(loading);

        // Refresh state is touched only in browse mode, where the listener was attached; in
        // selector mode it stays disabled.
        if (!isSelectorMode()) {
            swipeRefreshLayout.setEnabled(!emptyHeader || (floatingWindow && successFinish));
            swipeRefreshLayout.setRefreshing(false);
        }

        if (isSelectorMode() && !hasLoaded) {
            int selectIndex = getArguments() != null ? getArguments().getInt("select_index", -1) : -1;
            // Preselects the item at select_index only when it lies inside the loaded list; e.g.
            // index 3 of 10 items selects items.get(3) and scrolls to position 3.
            if (selectIndex != -1 && selectIndex < items.size()) {
                adapter.selectedItems.add(items.get(selectIndex));
            }
            layoutManager.scrollToPosition(selectIndex);
        }
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

        // In VideoEditActivity the selection is pushed to all items, and the activity closes once
        // copyAllItems comes back empty.
        if (baseActivity instanceof VideoEditActivity) {
            VideoListAdapter.refreshSelection(adapter);
            if (adapter.copyAllItems().isEmpty()) {
                baseActivity.finish();
            }
        } else if (AppSettings.getInstance().preferences.getBoolean("video_setting_scroll_last_media", false)) {
            MediaItem media = PlayerManager.getInstance().getCurrentTrack();
            int position;
            // When a candidate exists and the current track's id is -1, the first candidate's
            // index is the target; otherwise the current track's own index is.
            if (!lastPlayed.isEmpty() && media.id == -1) {
                position = items.indexOf(lastPlayed.get(0));
            } else {
                position = items.indexOf(PlayerManager.getInstance().getCurrentTrack());
            }
            position = showLastPlayed ? position + 1 : position;
            // The target shifts by one for the last-played header and once more in every case.
            // E.g. index 5 scrolls to 6 without the header and to 7 with it, and a track not in
            // the list (-1) scrolls to 0 or 1.
            layoutManager.scrollToPosition(position + 1);
        }
        hasLoaded = true;
    }

    @Override
    public final void initAdditionalViews(View view) {
        if (ClickFilter.isNotRepeated()) {
            new ListOptionsMenu(baseActivity, 4).show(view);
        }
    }

    public final boolean isSelectorMode() {
        // Reads selector_state from x; false when x is null or the key is absent.
        return getArguments() != null && getArguments().getBoolean("selector_state", false);
    }

    public final void updateLayoutManager(int layoutMode, Configuration configuration) {
        if (recyclerView != null) {
            BaseActivity activity = baseActivity;
            // Mode 0 is a grid of 3 columns on large screens or in landscape and 2 otherwise, with
            // GridSpanLookup(this, 2) stored on the manager; any other mode is a single column.
            if (layoutMode == 0) {
                int spanCount = (ViewUtils.isLargeScreen(activity) || ViewUtils.isLandscapeConfig(configuration)) ? 3 : 2;
                layoutManager = new GridLayoutManager(baseActivity, spanCount);
                layoutManager.setSpanSizeLookup(new SpanSizeLookup(FragmentVideo.this, 2));
            } else {
                layoutManager = new GridLayoutManager(baseActivity, 1);
            }
            // The mode is also stored on the adapter, and the new manager replaces the old one on
            // the RecyclerView.
            adapter.layoutMode = layoutMode;
            ((FragmentVideo) adapter.fragment).loadState.enabled = false;
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public final void applyTheme(ThemeProvider themeProvider) {
        super.applyTheme(themeProvider);
        if (adapter != null) {
            recyclerView.removeItemDecoration(itemDecoration);
            // On a theme change the divider is reset to a transparent colour and reattached, and every row is
            // rebound.
            itemDecoration.setDividerColor(Color.TRANSPARENT);
            recyclerView.addItemDecoration(itemDecoration);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int layoutMode = VideoPreferences.getInstance().getSubVideoViewType();
        // Only grid mode depends on orientation, so list mode and a manager not yet built are left
        // alone; the span count follows the same 3/2 rule, read from newConfig.orientation.
        if (layoutMode == 0 && layoutManager != null) {
            int spanCount = (ViewUtils.isLargeScreen(baseActivity) || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2;
            layoutManager.setSpanCount(spanCount);
        }
    }

    /**
     * 监听播放列表
     */
    @Subscribe
    public void onMediaQueueChanged(IntPair object) {
        // Reloads only for an active event.
        if (object.isActive()) {
            loadData();
        }
    }

    /**
     * 播放恢复开关修改
     */
    @Subscribe
    public void onResumeStatusChange(ResumeStatusEvent event) {
        // Any change to the resume setting reloads the list.
        loadData();
    }

    /**
     * 监听视频设置中的位置修改
     */
    @Subscribe
    public void onSubtitlePositionChanged(AdWrapper wrapper) {
        MediaItem media = wrapper.adUnit;
        List items = adapter.items;
        // Copies the event's media onto every equal loaded item with updateFrom, without a reload
        // or adapter notification; null media or an unloaded list is ignored.
        if (media != null && items != null) {
            for (MediaItem item : (List<MediaItem>) items) {
                if (media.equals(item)) {
                    item.copyFrom(media);
                }
            }
        }
    }

    @Subscribe
    public void onVideoSubtitleChange(ConfigWrapper wrapper) {
        loadData();
    }

    /**
     * 显示模式修改
     */
    @Subscribe
    public void setupLayoutManager(IntHolder shownType) {
        // Rebuilds the manager for the new mode using the current configuration.
        updateLayoutManager(shownType.value, baseActivity.getResources().getConfiguration());
    }

    @Override
    public final void onDestroyView() {
        // Releases loadState before passing on to the superclass's p0.
        loadState.destroyAds();
        super.onDestroyView();
    }

}
