/*
 * Hosts song search with the shared player controls. It places a FragmentSearch in the main
 * container and two control fragments in the banner slots. It hooks the sliding panel to
 * BannerViews so the banners follow the panel's slide. start() needs no extras, because
 * FragmentSearch receives no arguments from this activity.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.prisario.music.activity.fragment.FragmentSearch;
import com.prisario.music.view.panel.SlidingUpPanelLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.base.BaseActivity;

import app.panel.BannerViews;

import app.image.transform.ColorTheme;

import app.loader.AppUtils;

import app.theme.ThemeProvider;

import util.StringUtils;

public class ActivitySearch extends BaseActivity {
    public SlidingUpPanelLayout slidingPanel;

    public static void start(Context context) {
        AndroidUtil.start(context, ActivitySearch.class);
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        TranslucentBarLinearLayout translucentLayout = (TranslucentBarLinearLayout) findViewById(R.id.translucent_bar_layout);
        if (translucentLayout != null) {
            // Navigation-bar padding is the inverse of AppUtils.enabled, and the same flag is
            // returned by isFirstLaunchGuide.
            translucentLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }
        // slidingPanel is kept as a field because onBackPressed reads it later. It is always set
        // in bindViews, even when fragments are being restored.
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.main_sliding_up_panel);
        slidingPanel.addPanelSlideListener(new BannerViews(slidingPanel));
        // Without this guard, each recreation would place a second set of fragments on top of the
        // restored ones.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = StringUtils.beginTransaction(manager, manager);
            fragmentTransaction.replace(R.id.main_fragment_container, new FragmentSearch(), "FragmentSearch");
            fragmentTransaction.replace(R.id.main_fragment_banner, FragmentMainControl.newInstance(), "FragmentMainControl");
            fragmentTransaction.replace(R.id.main_fragment_banner_2, FragmentMainControl2.newInstance(), "FragmentMainControl2");
            fragmentTransaction.commit();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider theme) {
        return ((ColorTheme) theme).bottomPlayColor;
    }

    @Override
    public final void onBackPressed() {
        // A back press first collapses an expanded panel. It leaves the screen only when nothing
        // was collapsed.
        if (!slidingPanel.collapsePanel()) {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }
}
