/*
 * Shows the videos of one VideoSet passed in the launch intent, with a toolbar, a banner, the
 * video list fragment and a playback controller fragment. bindViews reads the set, titles the
 * toolbar from it and adds both fragments on first creation only. onMediaDisplayChanged runs once
 * at the end of bindViews and again on each ObjectHolder event. It shows or hides the controller
 * and recolours the navigation bar, and getNavigationBarColor derives that colour from the
 * controller's visibility.
 */
package com.prisario.video.activity;

import media.VideoSet;

import app.listeners.MultiActionListener;
import app.listeners2.ClickDispatcher;
import app.loader.AppUtils;
import app.holder.ObjectHolder;
import app.image.transform.ColorTheme;
import app.insets.NavigationBarStyler;
import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import util.StringUtils;
import audio.mp3.music.player.R;
import theme.color.ThemedActivity;
import bus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.video.activity.fragment.FragmentVideo;
import com.prisario.video.activity.fragment.FragmentVideoController;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import java.io.File;

public class FolderVideoActivity extends ThemedActivity {

    public static final int DEFAULT_MODE = 0;
    public View controllerContainer;
    public VideoSet videoSet;

    // Opens the videos of one folder (or list), as the folder rows do.
    public static void open(Context context, VideoSet videoSet) {
        Intent intent = new Intent(context, FolderVideoActivity.class);
        intent.putExtra("videoSet", videoSet);
        context.startActivity(intent);
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        // videoSet stays null without an intent or extra, and the title then falls back to the
        // generic videos string.
        if (getIntent() != null) {
            videoSet = getIntent().getParcelableExtra("videoSet");
        }
        TranslucentBarLinearLayout translucentBarLinearLayout = (TranslucentBarLinearLayout) findViewById(R.id.translucent_layout);
        if (translucentBarLinearLayout != null) {
            // Navigation bar padding is allowed only while AppUtils.enabled is false, the inverse
            // of allowsMiniPlayer.
            translucentBarLinearLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        if (videoSet == null) {
            toolbar.setTitle(R.string.video_videos);
        } else if (videoSet.id == -6) {
            toolbar.setTitle(new File(videoSet.path).getName());
        } else {
            toolbar.setTitle(videoSet.path);
        }
        toolbar.setNavigationOnClickListener(new ClickDispatcher(2, this));
        toolbar.inflateMenu(R.menu.video_menu_activity_folder_video);
        toolbar.setOnMenuItemClickListener(new MultiActionListener(this, 7, toolbar));
        BannerAdsContainer bannerAdsContainer = (BannerAdsContainer) findViewById(R.id.main_adv_banner_layout);
        if (bannerAdsContainer != null) {
            bannerAdsContainer.setAdEnable(true);
        }
        controllerContainer = findViewById(R.id.video_controller_container);
        // After recreation the FragmentManager restores the fragments itself, so adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
            transaction.replace(R.id.main_container, FragmentVideo.newInstance(-1, videoSet, false), "FragmentVideo");
            transaction.replace(R.id.video_controller_container, new FragmentVideoController(), "FragmentVideoController");
            transaction.commitAllowingStateLoss();
        }
        // Must come after controllerContainer is assigned, or the visibility change and the bar
        // colour would see null.
        onMediaDisplayChanged(new ObjectHolder(PlayerManager.getInstance().getPlayState()));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_folder_video;
    }

    @Subscribe
    public void onMediaDisplayChanged(ObjectHolder objectHolder) {
        // The controller is gone while the play state is 3 and visible for any other state.
        ViewUtils.setGoneOrVisible(controllerContainer, objectHolder.value.state != 3);
        View view = contentView;
        int color = getNavigationBarColor(ThemeManager.getInstance().getTheme());
        if (view instanceof NavigationBarStyler) {
            ((NavigationBarStyler) view).setNavigationBarColor(color);
        }
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider theme) {
        // Before bindViews sets the container, or whenever it is hidden, the colour is 0.
        if (controllerContainer == null) {
            return 0;
        }
        return controllerContainer.getVisibility() == View.VISIBLE ? ((ColorTheme) theme).bottomPlayColor : 0;
    }

    @Override
    public final boolean allowsMiniPlayer() {
        return AppUtils.enabled;
    }

}
