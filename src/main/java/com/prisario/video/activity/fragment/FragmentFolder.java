/*
 * Lists media items in a RecyclerView with pull-to-refresh and an empty/loading placeholder.
 * initViews builds the views and the adapter, then calls loadData. loadData reads the
 * hasPermission and scan flags, shows the list and passes both flags to executeInBackground.
 * prepareData answers with a pair of an optional header item and the item list. onDataLoaded
 * installs the list and uses the same flags to choose between list, spinner and empty layout.
 */
package com.prisario.video.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bus.Subscribe;
import app.widget.EmptyLoadingView;
import app.core2.ViewUtils;
import app.database.MediaScanTask;
import app.video.files.ClickFilter;
import app.download.AdIndexMapper;
import app.listeners.MultiTypeAdapter;
import app.menu.ListOptionsMenu;
import result.ResultPair;
import app.safelock.ThemeColorApplier;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.ui.tasks.EdgeSpacingDecoration;
import permission.PermissionUtils;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.view.recycle.VideoRecyclerView;

import data.model.IntPair;

import media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentFolder extends BaseVideoFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    public VideoRecyclerView recyclerView;
    public EmptyLoadingView emptyView;
    public MultiTypeAdapter adapter;
    public AdIndexMapper loadState;
    public MediaItem currentFolder;

    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_main;
    }

    @Override
    public final void loadData() {
        boolean floatingWindow = PermissionUtils.hasPermissions(baseActivity, 2);
        boolean successFinish = MediaScanTask.getInstance().scanned;
        // The spinner shows only for an empty list while permission is granted and the scan is
        // still running; e.g. 0 items, permission, scan unfinished gives loading true.
        boolean loading = adapter.getItemCount() == 0 && floatingWindow && !successFinish;
        emptyView.setLoading(loading);
        emptyView.showListView();
        // The flags captured here go into the request pair, and onDataLoaded reads them back from
        // it in the same order.
        executeInBackground(ResultPair.of(floatingWindow, successFinish));
    }

    @Override
    public final Object prepareData(Object data) {
        boolean floatingWindow = (boolean) ((ResultPair) data).values[0];
        // Without permission nothing is queried, and the empty list makes onDataLoaded show the
        // empty layout.
        if (!floatingWindow) {
            return ResultPair.of(null, new ArrayList<>());
        }
        return ResultPair.of(null, l1_2.C());
    }

    @Override
    public final void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        baseActivity.setTitle(R.string.video_videos);
        loadState = new AdIndexMapper(baseActivity, false);
        // Ads are off for this list; loadState is still used for its header count and released in
        // p0.
        loadState.enabled = false;
        // 设置下拉刷新
        swipeRefreshLayout = view.findViewById(R.id.video_main_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 获取RecyclerView
        recyclerView = view.findViewById(R.id.recyclerview);
        // =============添加分割线
        int spacing = ViewUtils.dpToPx(baseActivity, 8.0F);
        // This guard keeps a zero dpToPx result from adding any decoration.
        if (spacing > 0) {
            recyclerView.addItemDecoration(new EdgeSpacingDecoration(spacing));
        }
        // The placeholder pairs the RecyclerView with the layout_list_empty view and switches
        // between them.
        emptyView = new EmptyLoadingView(recyclerView, view.findViewById(R.id.layout_list_empty));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, 1, false));
        adapter = new MultiTypeAdapter(FragmentFolder.this, inflater, 11);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Runs last because loadData reads adapter.getItemCount().
        loadData();
    }

    @Override
    public final void onDataLoaded(Object request, Object result) {
        boolean floatingWindow = (boolean) ((ResultPair) request).values[0];
        boolean successFinish = (boolean) ((ResultPair) request).values[1];
        // 获取加载后的数据
        Object[] array = ((ResultPair) result).values;
        currentFolder = (MediaItem) array[0];
        // One header row when a folder item came back, none otherwise.
        loadState.headerCount = currentFolder != null ? 1 : 0;
        adapter.items = (List) array[1];
        // 通知数据适配器更新
        adapter.notifyDataSetChanged();
        boolean emptyHeader = adapter.getItemCount() == 0;
        boolean loading = emptyHeader && floatingWindow && !successFinish;

        // Traces: empty with permission and scan running keeps the list visible with the spinner;
        // empty after the scan, or without permission, swaps in the empty layout; any items show
        // the list.
        if (loading || !emptyHeader) {
            emptyView.showListView();
        } else {
            emptyView.showEmptyView();
        }
        emptyView.setLoading(loading);
        // Refresh stays usable while there are items, or once permission and scan are both in
        // place; an empty list without permission cannot be refreshed.
        swipeRefreshLayout.setEnabled(!emptyHeader || (floatingWindow && successFinish));
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void initAdditionalViews(View view) {
        if (ClickFilter.isNotRepeated()) {
            new ListOptionsMenu(baseActivity, 7).show(view);
        }
    }

    @Override
    public final void applyTheme(ThemeProvider themeProvider) {
        super.applyTheme(themeProvider);
        ThemeManager.getInstance().applyTheme(recyclerView, ThemeColorApplier.INSTANCE, "TAG_RECYCLER_DIVIDER");
        // adapter is only assigned in initViews, so it is still null for a theme pass before then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroyView() {
        // Releases what loadState holds before handing on to the superclass's p0.
        loadState.destroyAds();
        super.onDestroyView();
    }

    @Subscribe
    public void reLoad(IntPair intPair) {
        // Only an active event triggers a reload.
        if (intPair.isActive()) {
            loadData();
        }
    }
}
