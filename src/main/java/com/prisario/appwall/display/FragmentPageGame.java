/*
 * Same two-grid gift page as the app page, but filling the grids is handed to a TaskRunnable on
 * the IO executor. The fragment only decides when to start that task. initViews shows the spinner
 * if the loader is busy and otherwise starts the task at once. It registers for connection
 * callbacks and list-change notices, which p0 removes. Connecting and list changes each post the
 * task again, and disconnecting falls back to the spinner when both grids are empty.
 */
package com.prisario.appwall.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import audio.mp3.music.player.R;

import app.ads.receiver.ConnectionCallbacks;
import app.ads.receiver.OnCompletionListener;
import app.db.TabManager;
import app.support.AppHelper;
import app.database.TaskHolder;
import app.ui2.TaskRunnable;
import app.core2.ViewUtils;

import gifts.GiftState;

import adapter.GiftGridAdapter;

import java.util.ArrayList;

public class FragmentPageGame extends FragmentGiftBase implements ConnectionCallbacks, OnCompletionListener {
    public GridView gridViewFirst;
    public GridView gridViewSecond;
    public GiftGridAdapter adapterFirst;
    public GiftGridAdapter adapterSecond;

    public View gridContent;
    public View contentFirst;
    public View contentSecond;
    public View loadingView;
    public View emptyView;

    public boolean firstLoadPending = true;

    @Override
    public final void onConnected() {
        if (!viewDestroyed) {
            // The task is started only while the view exists.
            AppHelper.getIoExecutor().execute(new TaskRunnable(9, this));
        }
    }

    @Override
    public final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        gridContent = view.findViewById(R.id.gift_grid_content);
        contentFirst = view.findViewById(R.id.gift_grid_content_first);
        contentSecond = view.findViewById(R.id.gift_grid_content_second);
        loadingView = view.findViewById(R.id.gift_loading);
        emptyView = view.findViewById(R.id.gift_empty_view);

        boolean isLandscape = ViewUtils.isLandscapeContext(hostActivity);
        int columns = isLandscape ? 4 : 3;
        gridViewFirst = gridContent.findViewById(R.id.gift_grid_view_first);
        gridViewFirst.setNumColumns(columns);
        // Both adapters are built with 0, where the app page passes 1.
        adapterFirst = new GiftGridAdapter(hostActivity, 0);
        gridViewFirst.setAdapter(adapterFirst);
        gridViewSecond = gridContent.findViewById(R.id.gift_grid_view_second);
        gridViewSecond.setNumColumns(columns);
        adapterSecond = new GiftGridAdapter(hostActivity, 0);
        gridViewSecond.setAdapter(adapterSecond);

        // While the loader is busy, no task starts here; the spinner waits for a later connect or
        // list-change callback.
        if (((GiftState) TabManager.getInstance().tabLayout).loader.loadingMain) {
            showState(2);
        } else {
            AppHelper.getIoExecutor().execute(new TaskRunnable(9, this));
        }
        // The contains check stops a duplicate registration when the view is recreated.
        ArrayList<ConnectionCallbacks> connectionCallbacks = (ArrayList<ConnectionCallbacks>) ((TaskHolder) TabManager.getInstance().viewPager).second;
        if (!connectionCallbacks.contains(this)) {
            connectionCallbacks.add(this);
        }
        TabManager.getInstance().addListener(this);
    }

    /**
     * Same mapping as the app page: 1 content, 2 loading, 3 empty; 0 is VISIBLE and 8 is GONE.
     */
    public final void showState(int state) {
        this.gridContent.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        this.contentFirst.setVisibility(state == 1 && !this.adapterFirst.isEmpty() ? View.VISIBLE : View.GONE);
        this.contentSecond.setVisibility(state == 1 && !this.adapterSecond.isEmpty() ? View.VISIBLE : View.GONE);
        // Clearing first means the spinner stops when hidden and restarts whenever it is shown.
        loadingView.clearAnimation();
        if (loadingView.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(hostActivity, R.anim.loading);
            loadingView.startAnimation(anim);
        }
    }

    @Override
    public final void onCompletion() {
        // Every list change posts a fresh task rather than updating the adapters here.
        AppHelper.getIoExecutor().execute(new TaskRunnable(9, this));
    }

    @Override
    public final void onDestroyView() {
        // Removing both registrations before super.onDestroyView keeps callbacks from reaching a destroyed
        // view.
        ArrayList<ConnectionCallbacks> connectionCallbacks = (ArrayList<ConnectionCallbacks>) ((TaskHolder) TabManager.getInstance().viewPager).second;
        connectionCallbacks.remove(this);
        TabManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onDisconnected() {
        if (!viewDestroyed) {
            // Both grids empty gives the spinner; otherwise the current content stays on screen.
            int state = adapterFirst.isEmpty() && adapterSecond.isEmpty() ? 2 : 1;
            showState(state);
        }
    }
}
