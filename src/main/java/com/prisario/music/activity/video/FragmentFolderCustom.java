/*
 * Shows the video folder list. initViews builds the refresh layout, spacing decorations,
 * empty-view helper and a MultiTypeAdapter, then calls loadData; loadData captures whether
 * permission is granted and whether MediaScanTask has scanned, updates the empty view from the
 * current item count and passes both flags to executeInBackground. prepareData returns a list only
 * when permission is granted, and onDataLoaded receives the same flags back, installs the list and
 * recomputes the empty and refresh states. An active IntPair event reloads, and p0 releases
 * folderSelection's ads before calling super.
 */
package com.prisario.music.activity.video;

import media.MediaItem;

import app.download.AdIndexMapper;
import app.safelock.ThemeColorApplier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.MultiTypeAdapter;

import app.widget.EmptyLoadingView;
import bus.Subscribe;
import app.core2.ViewUtils;
import app.database.MediaScanTask;
import app.menu.ListOptionsMenu;
import app.player2.AppSettings;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.tasks.EdgeSpacingDecoration;
import app.widget.SpacingItemDecoration;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.view.recycle.VideoRecyclerView;

import permission.PermissionUtils;
import app.video.files.ClickFilter;
import result.ResultPair;

import data.model.IntPair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentFolderCustom extends BaseVideoFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    public VideoRecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public MediaItem currentFolder;

    /**
     * Created disabled in initViews; onDataLoaded sets its headerCount to 1 when a current folder
     * came back and to 0 otherwise, and p0 destroys its ads.
     */
    public AdIndexMapper folderSelection;

    /**
     * Pairs the recycler view with the empty layout so the two can be shown or hidden together.
     */
    public EmptyLoadingView emptyViewHelper;

    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_main;
    }

    @Override
    public final void loadData() {
        boolean permissionGranted = PermissionUtils.hasPermissions(baseActivity, 2);
        boolean scanned = MediaScanTask.getInstance().scanned;
        // The empty state is shown only while there are no items, permission is granted and the
        // scan has not finished; for example, an empty list with permission before scanning shows
        // it, but the same list after scanning does not.
        boolean showEmpty = (adapter.getItemCount() == 0 && permissionGranted && !scanned);
        emptyViewHelper.setLoading(showEmpty);
        emptyViewHelper.showListView();
        // The two flags travel as values[0] and values[1] and come back unchanged as queryParams
        // in onDataLoaded, so that method sees the state as it was when the load started.
        executeInBackground(ResultPair.of(permissionGranted, scanned));
    }

    @Override
    public final Object prepareData(Object param) {
        // Expects the ResultPair built by loadData, with the permission flag at index 0.
        boolean permissionGranted = (boolean) ((ResultPair) param).values[0];
        if (permissionGranted) {
            List<MediaItem> bucketList = l1_2.C();
            AppSettings.getInstance();
            // The first value is always null here, so currentFolder ends up null and
            // folderSelection.headerCount becomes 0.
            return ResultPair.of(null, bucketList);
        }
        // Without permission an empty list is returned rather than null, so onDataLoaded can
        // install it and count zero items.
        return ResultPair.of(null, new ArrayList<>());
    }

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        AtomicInteger activeCount = VideoMainActivity.activeInstances;

        baseActivity.setTitle(R.string.video_videos);
        folderSelection = new AdIndexMapper(baseActivity, false);
        folderSelection.enabled = false;
        swipeRefreshLayout = rootView.findViewById(R.id.video_main_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Adds spacing sized by the banner-height dimension.
        recyclerView.addItemDecoration(new SpacingItemDecoration(baseActivity.getResources().getDimensionPixelSize(R.dimen.main_control_banner_height)));
        int padding = ViewUtils.dpToPx(baseActivity, 8f);
        // The edge decoration is only added when 8dp converts to a positive pixel count.
        if (padding > 0) {
            recyclerView.addItemDecoration(new EdgeSpacingDecoration(padding));
        }
        View emptyView = rootView.findViewById(R.id.layout_list_empty);
        // The helper and the adapter must exist before loadData at the end of this method, which
        // reads both.
        emptyViewHelper = new EmptyLoadingView(recyclerView, emptyView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(this, inflater, 6);
        // Stable ids let the list keep item views across notifyDataSetChanged calls.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public final void onDataLoaded(Object queryParams, Object result) {
        ResultPair input = (ResultPair) queryParams;
        boolean granted = (boolean) input.values[0];
        boolean scanned = (boolean) input.values[1];

        ResultPair outputResult = (ResultPair) result;
        currentFolder = (MediaItem) outputResult.values[0];

        folderSelection.headerCount = currentFolder != null ? 1 : 0;

        adapter.items = (List) outputResult.values[1];
        // 收到加载完成的事件后，刷新UI
        adapter.notifyDataSetChanged();
        // 更新 空布局的状态
        boolean isEmpty = adapter.getItemCount() == 0;
        // For example, an empty list with permission granted and the scan finished gives false, so
        // the branch below forces the empty layout visible and hides the list.
        boolean isShowEmpty = isEmpty && granted && !scanned;

        // Empty but not in the showEmpty state (no permission or scan done): the empty layout is
        // shown directly; in every other case the helper decides visibility.
        if (!isShowEmpty && isEmpty) {
            emptyViewHelper.showEmptyView();
        } else {
            emptyViewHelper.showListView();
        }

        emptyViewHelper.setLoading(isShowEmpty);

        // Pull-to-refresh stays available when there are items, or when the list is empty only
        // after a finished scan with permission; an empty list without permission disables it.
        swipeRefreshLayout.setEnabled(!isEmpty || (granted && scanned));
        // Clears the spinner a pull-to-refresh may have started.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void initAdditionalViews(View rootView) {
        // The options menu opens unless the click repeats one made just before.
        if (ClickFilter.isNotRepeated()) new ListOptionsMenu(baseActivity, 7).show(rootView);
    }

    @Override
    public final void applyTheme(ThemeProvider theme) {
        super.applyTheme(theme);
        // Registers the list with the theme manager under the divider tag so ThemeColorApplier
        // recolors it.
        ThemeManager.getInstance().applyTheme(recyclerView, ThemeColorApplier.INSTANCE, "TAG_RECYCLER_DIVIDER");
        // Guards against themes applied before initViews has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroyView() {
        // Ads held by folderSelection are destroyed before the inherited p0 runs.
        folderSelection.destroyAds();
        super.onDestroyView();
    }

    @Subscribe
    public void reLoad(IntPair reset) {
        // Only an active reset event triggers a reload.
        if (reset.isActive()) {
            loadData();
        }
    }
}
