/*
 * Shows one category of the library, chosen by the integer setId extra, with a titled toolbar, a
 * sliding player panel and banner controls. A setId of 2 opens FragmentPlayList, and on its first
 * ever opening it also places a one-time FragmentPlayListGuide over the whole content view. Every
 * other id opens FragmentAlbum for that id. Toolbar menu items open search, or forward the toolbar
 * to whichever BaseFragment is in the main container.
 */
package com.prisario.music.activity;

import app.ads.TaskDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.prisario.music.activity.fragment.FragmentPlayList;
import com.prisario.music.activity.fragment.FragmentPlayListGuide;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.panel.SlidingUpPanelLayout;

import app.base.BaseActivity;

import app.panel.BannerViews;

import app.core2.ViewUtils;

import app.settings.AppHelper;
import app.settings.MusicPreferences;

import app.listeners.NavigationClickListener;

import app.image.transform.ColorTheme;

import app.theme.ThemeProvider;

import util.StringUtils;

public class ActivitySet extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    public CustomFloatingActionButton floatingButton;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * An extra value that is missing or unknown, including the default -5, leads to the albums
     * title and a FragmentAlbum for that id.
     */
    public int setId;
    public Toolbar toolbar;

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        AppHelper.bindChildViews(view, R.id.main_fragment_container);

        Intent intent = getIntent();
        if (intent != null) {
            setId = intent.getIntExtra("setId", -5);
        } else {
            setId = -5;
        }
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        toolbar = findViewById(R.id.toolbar);
        // The title maps setId -4 to artists, -8 to genres, -6 to folders and 2 to playlists, and
        // anything else to albums. toUpperCase uses the default locale.
        toolbar.setTitle(getString(setId == -4 ? R.string.artists : (setId == -8) ? R.string.genres : (setId == -6) ? R.string.folders : (setId == 2) ? R.string.playlists : R.string.albums).toUpperCase());
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(7, this));
        toolbar.inflateMenu(R.menu.menu_activity_set);
        toolbar.setOnMenuItemClickListener(this);
        AppHelper.applyToolbarInsets(toolbar);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.main_sliding_up_panel);
        slidingPanel.addPanelSlideListener(new BannerViews(slidingPanel));
        floatingButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        // The floating button starts hidden on this screen.
        floatingButton.setShown(false);
        if (savedInstanceState == null) {
            BaseFragment fragment;
            if (setId == 2) {
                fragment = new FragmentPlayList();
                // The playlist guide is only shown once
                if (MusicPreferences.getInstance2().getBooleanPref("preference_guide", true)) {
                    MusicPreferences.getInstance2().putBooleanPref("preference_guide", false);
                    // The guide uses its own BackStackRecord, built before the main transaction,
                    // and targets android.R.id.content rather than the fragment containers.
                    FragmentTransaction transaction =
                        getSupportFragmentManager().beginTransaction();
                    transaction.add(android.R.id.content, new FragmentPlayListGuide(),
                            "FragmentPlayListGuide");
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            } else {
                fragment = FragmentAlbum.newInstance(setId);
            }
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = StringUtils.beginTransaction(manager, manager);
            // The tag is the fragment's simple class name, for example "FragmentPlayList" when
            // setId is 2.
            transaction.replace(R.id.main_fragment_container, fragment, fragment.getClass().getSimpleName());
            transaction.replace(R.id.main_fragment_banner, FragmentMainControl.newInstance(), "FragmentMainControl");
            transaction.replace(R.id.main_fragment_banner_2, FragmentMainControl2.newInstance(), "FragmentMainControl2");
            transaction.commit();
            // Inside the first-creation branch, so the feature ad request is not repeated when the
            // activity is recreated.
            AppHelper.showFeatureAd(this, null);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider theme) {
        return ((ColorTheme) theme).bottomPlayColor;
    }

    @Override
    public final void onBackPressed() {
        if (!slidingPanel.collapsePanel()) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPostPermission() {
        // The content view can be null, and then the post is skipped. Otherwise the TaskDispatcher runs on
        // a later pass of the main thread, not inside this callback.
        View view = getContentView();
        if (view != null) {
            view.post(new TaskDispatcher(19, this));
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        if (menuId == R.id.menu_search) {
            // The debounce check drops rapid repeat taps, so only one search screen is opened.
            if (ViewUtils.checkDebounce()) {
                ActivitySearch.start(this);
            }
        } else if (menuId == R.id.menu_more) {
            // The more item does nothing when the container holds no BaseFragment.
            Fragment selectedFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            if (selectedFragment instanceof BaseFragment) {
                ((BaseFragment) selectedFragment).onViewReady(toolbar);
            }
        }
        // Returns true for every item, including unrecognised ones, so every menu click counts as
        // handled.
        return true;
    }
}
