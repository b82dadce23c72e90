/*
 * Shows the hidden video list behind a lock check, and hides newly passed videos once the check
 * succeeds. start puts the videos to hide into the intent, and onResume launches
 * LockVerifyActivity while GenericHolder reports paused. onActivityResult then ends the activity,
 * hides the pending list and ends, or reloads. Loading goes through runInBackground, with
 * prepareData reading HideVideoHelper.loadHiddenVideos and onDataChanged handing the list to the
 * adapter; pull-to-refresh and active IntPair events restart it. The visibility of a playback
 * controller fragment drives the navigation bar colour.
 */
package com.prisario.video.activity;

import media.VideoSet;

import app.music.list.ActionClickListener;
import app.adapter.MixedItemAdapter;
import app.core2.ViewUtils;
import app.decoration.VideoItemDecoration;
import app.holder.ObjectHolder;
import app.hidevideo.HideVideoHelper;
import app.hidevideo.VideoPreferences;
import app.image.transform.ColorTheme;
import app.insets.NavigationBarStyler;
import app.menu.ListOptionsMenu;
import app.playback.PlayerManager;
import app.safelock.GenericHolder;
import app.safelock.ThemeColorApplier;
import app.settings.AppHelper;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import util.StringUtils;
import audio.mp3.music.player.R;
import data.model.IntPair;
import theme.color.ThemedActivity;
import bus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.video.activity.fragment.FragmentVideoController;
import com.prisario.video.view.recycle.VideoRecyclerView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class HideVideoActivity extends ThemedActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_MODE = 0;
    public VideoSet hiddenSet;
    public VideoRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public MixedItemAdapter adapter;
    public View controlContainer;
    public GridLayoutManager gridLayoutManager;
    public VideoItemDecoration itemDecoration;
    /**
     * The list travels under key_video_item_list and is read back only after a successful lock
     * check in onActivityResult.
     */
    public static void start(Context context, ArrayList list) {
        Intent intent = new Intent(context, HideVideoActivity.class);
        intent.putParcelableArrayListExtra("key_video_item_list", list);
        context.startActivity(intent);
    }

    @Override
    public final void onRefresh() {
        // The spinner is stopped at once rather than when the reload finishes.
        swipeRefresh.setRefreshing(false);
        runInBackground(null);
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.video_private_video);
        toolbar.setNavigationOnClickListener(new ActionClickListener(12, this));
        toolbar.inflateMenu(R.menu.video_menu_activity_safe);
        toolbar.getMenu().findItem(R.id.menu_more).getActionView().setOnClickListener(this);
        AppHelper.applyToolbarInsets(toolbar);
        controlContainer = findViewById(R.id.main_control_container);
        // Only on first creation, because a restored FragmentManager already holds the controller.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
            transaction.replace(R.id.main_control_container, new FragmentVideoController(), "FragmentVideoController");
            transaction.commitAllowingStateLoss();
        }
        hiddenSet = new VideoSet(-14);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.video_main_refresh);
        swipeRefresh.setOnRefreshListener(this);
        BannerAdsContainer bannerAdsContainer = (BannerAdsContainer) findViewById(R.id.main_adv_banner_layout);
        if (bannerAdsContainer != null) {
            // Banner ads stay off on this screen.
            bannerAdsContainer.setAdEnable(false);
        }
        recyclerView = (VideoRecyclerView) rootView.findViewById(R.id.recyclerview);
        itemDecoration = new VideoItemDecoration(1, ThemeManager.getInstance().getTheme().getBaseColor());
        recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
        adapter = new MixedItemAdapter(this, getLayoutInflater(), 2);
        int displayStyle = VideoPreferences.getInstance().getSubVideoViewType();
        Configuration configuration = getResources().getConfiguration();
        if (recyclerView != null) {
            // Style 0 is a grid of 3 columns on a large screen or in landscape and 2 otherwise, so
            // a phone in portrait gets 2; any other style is a single-column list.
            if (displayStyle == 0) {
                gridLayoutManager = new GridLayoutManager(this, (ViewUtils.isLargeScreen(this) || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2);
            } else {
                gridLayoutManager = new GridLayoutManager(this, 1);
            }
            // The adapter receives the same style value so its rows match the chosen layout.
            adapter.selectedPosition = displayStyle;
            adapter.notifyDataSetChanged();
            recyclerView.setLayoutManager(gridLayoutManager);
            if (ThemeManager.getInstance().getTheme().isLightTheme()) {
                // Removing before adding keeps a single copy of the decoration if it was already
                // attached.
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setDividerColor(-723724);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setDividerColor(234157300);
                recyclerView.addItemDecoration(itemDecoration);
            }
        }
        recyclerView.setAdapter(adapter);
        // Loads the list now; the lock check in onResume runs separately.
        runInBackground(null);
        onMediaDisplayChanged(new ObjectHolder(PlayerManager.getInstance().getPlayState()));
    }

    @Override
    public final void applyWindowStyle(ThemeProvider theme) {
        super.applyWindowStyle(theme);
        ThemeManager.getInstance().applyTheme(this.recyclerView, ThemeColorApplier.INSTANCE, "TAG_RECYCLER_DIVIDER");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menu_more) {
            new ListOptionsMenu(this, 6).show(view);
        }
    }

    @Override
    public final Object prepareData(Object param) {
        // Runs on the background path started by runInBackground.
        return HideVideoHelper.loadHiddenVideos();
    }

    @Override
    public final void onDataChanged(Object param, Object data) {
        List list = (List) data;
        // A result that arrives while the adapter is null is dropped.
        if (adapter != null) {
            adapter.data = list;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void mediaChange(IntPair item) {
        if (item.isActive()) {
            runInBackground(null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 is the request made from onResume; any result other than RESULT_OK ends this
        // screen, so the list is not left open after a failed check.
        if (requestCode == 3001) {
            if (resultCode != RESULT_OK) {
                AndroidUtil.end(this);
                return;
            }
            ArrayList parcelableArrayListExtra = null;
            if (getIntent() != null) {
                parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("key_video_item_list");
                // The extra is cleared so a later lock check in the same activity does not hide
                // the same videos again.
                getIntent().putParcelableArrayListExtra("key_video_item_list", null);
            }
            // With videos to hide, the activity hands them over and ends; without them, this is a
            // plain reopen and the list reloads.
            if (parcelableArrayListExtra != null) {
                HideVideoHelper.hideVideosSecure(this, parcelableArrayListExtra);
                AndroidUtil.end(this);
            } else {
                onRefresh();
            }
        } else if (requestCode == 3002 && resultCode == 12305) {
            AndroidUtil.end(this);
        }
    }

    @Subscribe
    public void onMediaDisplayChanged(ObjectHolder objectHolder) {
        // The controller is hidden for play state 3 and shown otherwise, and the navigation bar
        // colour is recomputed after the change.
        ViewUtils.setGoneOrVisible(controlContainer, objectHolder.value.state != 3);
        View view = contentView;
        int color = getNavigationBarColor(ThemeManager.getInstance().getTheme());
        if (view instanceof NavigationBarStyler) {
            ((NavigationBarStyler) view).setNavigationBarColor(color);
        }
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider theme) {
        if (controlContainer == null) {
            return 0;
        }
        return controlContainer.getVisibility() == View.VISIBLE ? ((ColorTheme) theme).bottomPlayColor : 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // While the holder reports paused, each resume asks for the lock again through request
        // 3001.
        if (GenericHolder.getInstance().paused) {
            startActivityForResult(new Intent(this, LockVerifyActivity.class), 3001);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_hide_video;
    }
}
