/*
 * Shows the shared gift list in two grids. It reads GiftState from TabManager and drops expired
 * entries and those below the "wall" start index. populateGrids splits the rest by index into a
 * top grid and a second grid. showState switches among content (1), loading (2) and empty (3).
 * initViews registers for connection callbacks and list-change notices, and p0 removes both.
 * onConnected, onCompletion and onDisconnected refresh the grids as the connection or the
 * list changes.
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
import app.db.GiftEntity;
import app.db.TabManager;
import app.gift.GiftResult;
import app.database.TaskHolder;
import app.core2.ViewUtils;
import app.rate.AppUtils;

import gifts.GiftState;

import adapter.GiftGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageApp extends FragmentGiftBase implements ConnectionCallbacks, OnCompletionListener {
    public GridView gridViewFirst;
    public GridView gridViewSecond;
    public GiftGridAdapter adapterFirst;
    public GiftGridAdapter adapterSecond;

    public View gridContent;
    public View loadingView;
    public View emptyView;
    public View contentFirst;
    public View contentSecond;

    @Override
    public final void onConnected() {
        // Callbacks can arrive after the views are destroyed, so they are ignored then.
        if (!viewDestroyed) {
            GiftState giftState = (GiftState) TabManager.getInstance().tabLayout;
            List<GiftEntity> giftEntities;
            // If nothing has loaded yet, an empty list is used; this leads to the empty state and
            // the toast below.
            if (giftState.loaded) {
                giftEntities = ((GiftResult) giftState.result).giftEntities;
            } else {
                giftEntities = new ArrayList<>(0);
            }
            int startIndex = AppUtils.getStartIndex("wall");
            List<GiftEntity> wallEntities = new ArrayList<>();
            for (GiftEntity entity : giftEntities) {
                // Only unexpired entries at or past the start index are kept for the wall.
                if (entity.index < startIndex || entity.isExpired) {
                    continue;
                }
                wallEntities.add(entity);
            }
            this.populateGrids(wallEntities);
            // The toast comes after showState(3), so the empty view is already visible when the
            // message appears.
            if (wallEntities.isEmpty()) {
                ViewUtils.showToastFromResId(this.hostActivity, R.string.gift_load_failed);
            }
        }
    }

    /**
     * Splits by each entry's index, not its list position. With start index 2, indices 2 to 7 go
     * to the top grid and 8 and above to the second. Anything below 2 is dropped.
     */
    public final void populateGrids(List<GiftEntity> wallEntities) {
        List<GiftEntity> topEntities = new ArrayList<>();
        List<GiftEntity> newEntities = new ArrayList<>();
        int startIndex = AppUtils.getStartIndex("wall");
        for (GiftEntity entity : wallEntities) {
            if (entity.index < startIndex + 6) {
                if (entity.index >= startIndex) {
                    topEntities.add(entity);
                }
            } else {
                newEntities.add(entity);
            }
        }

        this.adapterFirst.items = topEntities;
        this.adapterFirst.notifyDataSetChanged();
        this.adapterSecond.items = newEntities;
        this.adapterSecond.notifyDataSetChanged();
        // The empty state is chosen only when the whole input is empty. Otherwise content shows,
        // and each grid section hides by itself if its adapter is empty.
        showState(wallEntities.isEmpty() ? 3 : 1);
    }

    @Override
    public final void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        gridContent = view.findViewById(R.id.gift_grid_content);
        loadingView = view.findViewById(R.id.gift_loading);
        emptyView = view.findViewById(R.id.gift_empty_view);
        contentFirst = view.findViewById(R.id.gift_grid_content_first);
        contentSecond = view.findViewById(R.id.gift_grid_content_second);

        boolean isLandscape = ViewUtils.isLandscapeContext(hostActivity);
        // Both grids use 4 columns in landscape and 3 in portrait.
        int columns = isLandscape ? 4 : 3;
        gridViewFirst = gridContent.findViewById(R.id.gift_grid_view_first);
        gridViewFirst.setNumColumns(columns);
        // Both adapters are built with 1, where the game page passes 0.
        adapterFirst = new GiftGridAdapter(hostActivity, 1);
        gridViewFirst.setAdapter(adapterFirst);
        gridViewSecond = gridContent.findViewById(R.id.gift_grid_view_second);
        gridViewSecond.setNumColumns(columns);
        adapterSecond = new GiftGridAdapter(hostActivity, 1);
        gridViewSecond.setAdapter(adapterSecond);

        GiftState giftState = (GiftState) TabManager.getInstance().tabLayout;
        List<GiftEntity> giftEntities;
        if (giftState.loaded) {
            giftEntities = ((GiftResult) giftState.result).giftEntities;
        } else {
            giftEntities = new ArrayList<>(0);
        }
        int startIndex = AppUtils.getStartIndex("wall");
        List<GiftEntity> wallEntities = new ArrayList<>();
        for (GiftEntity entity : giftEntities) {
            if (entity.index < startIndex || entity.isExpired) {
                continue;
            }
            wallEntities.add(entity);
        }

        // The spinner shows only while loading with nothing to show. Cached entries are displayed
        // even while a load runs.
        if (giftState.loader.loadingMain && wallEntities.isEmpty()) {
            showState(2);
        } else {
            this.populateGrids(wallEntities);
        }

        // The contains check stops a duplicate registration when the view is recreated.
        ArrayList<ConnectionCallbacks> connectionCallbacks = (ArrayList<ConnectionCallbacks>) ((TaskHolder) TabManager.getInstance().viewPager).second;
        if (!connectionCallbacks.contains(this)) {
            connectionCallbacks.add(this);
        }
        TabManager.getInstance().addListener(this);
    }

    /**
     * 0 is VISIBLE and 8 is GONE. A state other than 1, 2 or 3 hides all three views.
     */
    public final void showState(int state) {
        this.gridContent.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        this.contentFirst.setVisibility(state == 1 && !this.adapterFirst.isEmpty() ? View.VISIBLE : View.GONE);
        this.contentSecond.setVisibility(state == 1 && !this.adapterSecond.isEmpty() ? View.VISIBLE : View.GONE);
        // The old animation is always cleared, so the spinner stops when hidden and restarts each
        // time it is shown.
        loadingView.clearAnimation();
        if (loadingView.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(hostActivity, R.anim.loading);
            loadingView.startAnimation(anim);
        }
    }

    @Override
    public final void onCompletion() {
        // Unlike onConnected, this path neither checks viewDestroyed nor shows a toast on an empty
        // list.
        GiftState giftState = (GiftState) TabManager.getInstance().tabLayout;
        List<GiftEntity> giftEntities;
        if (giftState.loaded) {
            giftEntities = ((GiftResult) giftState.result).giftEntities;
        } else {
            giftEntities = new ArrayList<>(0);
        }
        int startIndex = AppUtils.getStartIndex("wall");
        List<GiftEntity> wallEntities = new ArrayList<>();

        for (GiftEntity entity : giftEntities) {
            if (entity.index < startIndex || entity.isExpired) {
                continue;
            }
            wallEntities.add(entity);
        }

        this.populateGrids(wallEntities);
    }

    @Override
    public final void onDestroyView() {
        // Unregistering happens before super.onDestroyView marks the view destroyed, so no new callbacks are
        // queued for it.
        ArrayList<ConnectionCallbacks> connectionCallbacks = (ArrayList<ConnectionCallbacks>) ((TaskHolder) TabManager.getInstance().viewPager).second;
        connectionCallbacks.remove(this);
        TabManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onDisconnected() {
        if (!viewDestroyed) {
            // When both grids are empty, disconnect shows the spinner; otherwise existing content
            // stays.
            int state = adapterFirst.isEmpty() && adapterSecond.isEmpty() ? 2 : 1;
            showState(state);
        }
    }
}
