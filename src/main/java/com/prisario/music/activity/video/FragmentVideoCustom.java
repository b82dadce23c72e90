/*
 * Shows a list or grid of videos for one VideoSet, read from the argument bundle or defaulting to
 * all videos, and acts as a selector when selector_state is true. initViews builds the refresh
 * layout, decorations, empty-view helper, adapter and layout manager, then calls loadData, which
 * captures the permission and scan flags and runs prepareData in the background. prepareData
 * returns the set's videos (hidden videos for type -14) plus a second list from VideoSet(-2) used
 * as the last-played entry, and onDataLoaded installs them, updates the empty and refresh states,
 * restores a selection and may scroll to the current track. updateLayoutManager and
 * onConfigurationChanged match the grid's column count to screen size and orientation, and bus
 * events reload or patch items.
 */
package com.prisario.music.activity.video;

import media.MediaItem;
import media.VideoSet;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.EmptyLoadingView;
import bus.Subscribe;
import app.core2.ViewUtils;
import app.database.MediaScanTask;
import app.download.AdIndexMapper;
import app.hidevideo.HideVideoHelper;
import app.hidevideo.VideoPreferences;
import app.menu.ListOptionsMenu;
import app.mediautil.MediaUtils;
import app.model.AdWrapper;
import app.music.list.SpanSizeLookup;
import app.player2.AppSettings;
import app.playback.PlayerManager;
import app.theme.ThemeProvider;
import app.value.IntHolder;
import app.value.ResumeStatusEvent;
import app.video.adapter.VideoListAdapter;
import app.widget.SpacingItemDecoration;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.view.recycle.VideoRecyclerView;

import data.model.ConfigWrapper;
import data.model.IntPair;

import permission.PermissionUtils;
import app.decoration.DividerDecoration;
import app.video.files.ClickFilter;
import result.ResultPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentVideoCustom extends BaseVideoFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    public VideoRecyclerView recyclerView;
    public VideoSet set;
    public VideoListAdapter adapter;
    public GridLayoutManager layoutManager;
    public DividerDecoration itemDecoration;
    /**
     * False until onDataLoaded has finished once; it limits restoring the selector's select_index
     * to the first load.
     */
    public boolean loaded;
    /**
     * Read by onDataLoaded as part of the show-last-played condition, then cleared there whenever
     * the load had permission.
     */
    public boolean firstLoad = true;
    /**
     * Holds the first last-played item while it is shown, otherwise null.
     */
    public MediaItem selectedMedia = null;

    public EmptyLoadingView emptyViewHelper;
    public AdIndexMapper videoSelection;

    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_video;
    }

    @Override
    public final void loadData() {
        boolean permissionGranted = PermissionUtils.hasPermissions(this.baseActivity, 2);
        boolean librariesLoaded = MediaScanTask.getInstance().scanned;
        // The same rule as the folder list: empty, permission granted and scan not finished.
        boolean showEmpty = (this.adapter.getItemCount() == 0 && permissionGranted && !librariesLoaded);
        emptyViewHelper.setLoading(showEmpty);
        emptyViewHelper.showListView();

        // The flags come back as values[0] and values[1] of the param in onDataLoaded.
        this.executeInBackground(ResultPair.of(permissionGranted, librariesLoaded));
    }

    @Override
    public final Object prepareData(Object param) {
        boolean permissionGranted = (boolean) ((ResultPair) param).values[0];
        if (permissionGranted) {
            ResultPair output = new ResultPair(2);
            // Type -14 loads from HideVideoHelper instead of the shared loader.
            if (this.set.id == -14) {
                output.values[0] = HideVideoHelper.loadHiddenVideos();
            } else {
                output.values[0] = l1_2.B(
                        1,
                        this.set,
                        true
                );
            }
            // The second slot is always filled from VideoSet(-2) and becomes lastPlayedItem in
            // onDataLoaded.
            output.values[1] = l1_2.B(1, new VideoSet(-2), false);
            return output;
        } else return ResultPair.of(new ArrayList(0), new ArrayList(0));
    }

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        this.swipeRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        // 在edit mode时，禁用下拉刷新
        AtomicInteger activeCount = VideoMainActivity.activeInstances;
        this.baseActivity.setTitle(R.string.video_videos);
        // In selector mode pull-to-refresh is disabled and no refresh listener is attached.
        if (isSelectorMode()) {
            this.swipeRefreshLayout.setEnabled(false);
        } else {
            this.swipeRefreshLayout.setEnabled(true);
            // 添加下拉刷新事件
            this.swipeRefreshLayout.setOnRefreshListener(this);
        }
        // A missing or null set, as passed by FragmentMainVideo.switchVideoFragment, falls back to
        // the all-videos set built with -1.
        this.set = (VideoSet) (getArguments() != null ? getArguments().getParcelable("set") : null);
        if (this.set == null) this.set = MediaUtils.createAllVideosItem(this.baseActivity, -1);
        // The second argument records whether the host is a FolderVideoActivity.
        videoSelection = new AdIndexMapper(baseActivity, baseActivity instanceof FolderVideoActivity);
        this.recyclerView = rootView.findViewById(R.id.video_recyclerview);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(this.baseActivity.getResources().getDimensionPixelSize(R.dimen.main_control_banner_height)));

        // The divider is removed and re-added in onDataLoaded and applyTheme, so the same instance
        // is never attached twice.
        this.itemDecoration = new DividerDecoration(0, 234157300);
        View emptyView = rootView.findViewById(R.id.layout_list_empty);
        this.emptyViewHelper = new EmptyLoadingView(this.recyclerView, emptyView);
        this.emptyViewHelper.setEmptyTextRes(R.string.video_no_video_file_tips_main);
        // Starts in the empty state until the first load decides otherwise.
        this.emptyViewHelper.setLoading(true);
        this.adapter = new VideoListAdapter(this, inflater);
        // Must follow the adapter's creation, because updateLayoutManager sets adapter.listType
        // and reaches videoSelection through adapter.fragment.
        this.updateLayoutManager(VideoPreferences.getInstance().getSubVideoViewType(), getResources().getConfiguration());
        this.recyclerView.setAdapter(this.adapter);
        this.loadData();
    }

    @Override
    public final void onDataLoaded(Object param, Object result) {
        // Results arriving before the adapter exists are ignored.
        if (this.adapter != null) {
            ResultPair input = (ResultPair) param;
            boolean granted = (boolean) input.values[0];
            boolean scanningLibraries = (boolean) input.values[1];
            List videos = (List) ((ResultPair) result).values[0];
            List lastPlayedItem = (List) ((ResultPair) result).values[1];
            // The last-played row is shown only for the all-videos set (type -1), outside selector
            // mode, with a non-empty last-played list and firstLoad still true.
            boolean showLastPlayed = (this.firstLoad && null != lastPlayedItem &&
                    !lastPlayedItem.isEmpty() &&
                    this.set.id == -1 &&
                    !isSelectorMode()
            );
            if (granted) this.firstLoad = false;
            this.adapter.showLastPlayed = showLastPlayed;
            ((FragmentVideoCustom) this.adapter.fragment).videoSelection.headerCount = this.adapter.getCustomSpanCount();
            this.selectedMedia = showLastPlayed ? (MediaItem) lastPlayedItem.get(0) : null;
            this.adapter.editMode = this.isSelectorMode();
            ((FragmentVideoCustom) this.adapter.fragment).videoSelection.headerCount = this.adapter.getCustomSpanCount();
            ((FragmentVideoCustom) this.adapter.fragment).videoSelection.enabled = false;
            // A fresh selection list is needed in edit mode before select_index can add to it
            // further down.
            if (this.adapter.editMode) this.adapter.selectedItems = new ArrayList<>();
            this.adapter.items = videos;
            // 收到加载完成的事件后，刷新UI
            this.adapter.notifyDataSetChanged();
            // 更新 空布局的状态
            boolean isEmpty = this.adapter.getItemCount() == 0;
            boolean isShowEmpty = isEmpty && granted && !scanningLibraries;

            if (!isShowEmpty && isEmpty) {
                this.emptyViewHelper.showEmptyView();
            } else {
                this.emptyViewHelper.showListView();
            }

            this.emptyViewHelper.setLoading(isShowEmpty);

            if (!this.isSelectorMode()) {
                // Refresh state is only managed outside selector mode; there it stays disabled.
                this.swipeRefreshLayout.setEnabled(!isEmpty || (granted && scanningLibraries));
                // 加载完成后，设置刷新状态为false
                this.swipeRefreshLayout.setRefreshing(false);
            }

            // For example, select_index 3 with ten videos preselects the fourth video; -1 or an
            // index past the list adds nothing.
            if (this.isSelectorMode() && !loaded) {
                int selectedIndex = getArguments() != null ? getArguments().getInt("select_index", -1) : -1;
                if (selectedIndex != -1 && selectedIndex < videos.size()) {
                    this.adapter.selectedItems.add((MediaItem) videos.get(selectedIndex));
                }
                this.layoutManager.scrollToPosition(selectedIndex);
            }

            // Removing before adding keeps exactly one divider attached across repeated loads.
            this.recyclerView.removeItemDecoration(this.itemDecoration);
            if (this.baseActivity instanceof VideoMainActivity) {
                int type = this.set.id;
            }
            this.recyclerView.addItemDecoration(this.itemDecoration);
            // In VideoEditActivity the selection is refreshed, and the activity finishes when
            // copyItems comes back empty.
            if (this.baseActivity instanceof VideoEditActivity) {
                VideoListAdapter.refreshCustomSelection(this.adapter);
                if (this.adapter.copyItems().isEmpty()) {
                    this.baseActivity.finish();
                }
            } else if (AppSettings.getInstance().preferences.getBoolean("video_setting_scroll_last_media", false)) {
                MediaItem mediaItem = PlayerManager.getInstance().getCurrentTrack();
                // Uses the current track's position unless there is a last-played item and the
                // current track's id is -1, in which case the last-played item's position is
                // used.
                int index = (lastPlayedItem.isEmpty() || mediaItem.id != -1) ? videos.indexOf(PlayerManager.getInstance().getCurrentTrack()) : videos.indexOf(lastPlayedItem.get(0));
                if (showLastPlayed) index += 1;
                // For example, a current track at position 4 with the last-played row shown gives
                // index 5, and the scroll goes to 6.
                this.layoutManager.scrollToPosition(index + 1);
            }

            // Set last so the selection restore above runs only on the first completed load.
            loaded = true;
        }
    }


    @Override
    public final void initAdditionalViews(View rootView) {
        if (ClickFilter.isNotRepeated()) {
            // The options menu opens unless the click repeats one made just before.
            new ListOptionsMenu(this.baseActivity, 4).show(rootView);
        }
    }

    public final boolean isSelectorMode() {
        // False when no bundle was given or the flag is absent.
        return getArguments() != null && getArguments().getBoolean("selector_state", false);
    }


    public final void updateLayoutManager(int type, Configuration configuration) {
        if (this.recyclerView != null) {
            if (type == 0) {
                int num;
                // Type 0 is a grid with 2 columns on a normal screen in portrait and 3 on a large
                // screen or in landscape; any other type is a single column.
                if (!ViewUtils.isLargeScreen(this.baseActivity) && !ViewUtils.isLandscapeConfig(configuration)) {
                    num = 2;
                } else {
                    num = 3;
                }
                this.layoutManager = new GridLayoutManager(baseActivity, num);
                // Grid mode gets a span size lookup created with this fragment and 1.
                this.layoutManager.setSpanSizeLookup(new SpanSizeLookup(this, 1));
            } else {
                this.layoutManager = new GridLayoutManager(baseActivity, 1);
            }

            // The adapter learns the list type so it can match the new layout manager.
            this.adapter.layoutMode = type;
            ((FragmentVideoCustom) this.adapter.fragment).videoSelection.enabled = false;
            this.recyclerView.setLayoutManager(this.layoutManager);
        }
    }

    @Override
    public final void applyTheme(ThemeProvider theme) {
        super.applyTheme(theme);
        if (this.adapter != null) {
            this.recyclerView.removeItemDecoration(this.itemDecoration);
            // Mode 0 is set between removal and re-adding so the divider is attached with its new
            // mode.
            this.itemDecoration.setDividerColor(Color.TRANSPARENT);
            this.recyclerView.addItemDecoration(this.itemDecoration);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Only grid mode (type 0) with an existing layout manager recomputes columns; orientation
        // 2 is landscape, giving 3 columns like a large screen.
        if (VideoPreferences.getInstance().getSubVideoViewType() == 0 && this.layoutManager != null) {
            int spanCount;
            if (!ViewUtils.isLargeScreen(this.baseActivity) && config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 2;
            } else {
                spanCount = 3;
            }
            this.layoutManager.setSpanCount(spanCount);
        }
    }

    @Subscribe
    public void onMediaQueueChanged(IntPair reset) {
        // Only active reset events reload.
        if (reset.isActive()) this.loadData();
    }
    @Subscribe
    public void onResumeStatusChange(ResumeStatusEvent event) {
        this.loadData();
    }

    @Subscribe
    public void onSubtitlePositionChanged(AdWrapper event) {
        MediaItem updated = event.adUnit;
        List items = this.adapter.items;
        // Matching items are updated in place by equals; there is no reload or adapter
        // notification here.
        if (updated != null && items != null) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                MediaItem mediaItem = (MediaItem) iterator.next();
                if (updated.equals(mediaItem)) {
                    mediaItem.copyFrom(updated);
                }
            }
        }
    }

    @Subscribe
    public void onVideoSubtitleChange(ConfigWrapper config) {
        // Any subtitle config event reloads the whole list.
        this.loadData();
    }

    @Override
    public final void onDestroyView() {
        // Ads held by videoSelection are destroyed before the inherited p0 runs.
        videoSelection.destroyAds();
        super.onDestroyView();
    }

    @Subscribe
    public void setupLayoutManager(IntHolder latest) {
        Configuration configuration = this.baseActivity.getResources().getConfiguration();
        // The event's value is used as the new view type, with the current resources configuration
        // deciding the column count.
        this.updateLayoutManager(latest.value, configuration);
    }
}
