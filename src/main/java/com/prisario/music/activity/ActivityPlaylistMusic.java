/*
 * Shows the songs of one MusicSet, passed in the launching Intent, inside a screen with a
 * sliding-up player panel. start() packs the set under "KEY_MUSIC_SET", and bindViews() reads it
 * back and closes the screen at once when it is missing. On first creation bindViews hands the set
 * to a FragmentFolderMusic for the main container and pairs it with two banner fragments. Back
 * presses go to the sliding panel first.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentFolderMusic;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.panel.SlidingUpPanelLayout;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.base.BaseActivity;

import app.panel.BannerViews;

import app.equalizer2.MusicSet;

import app.image.transform.ThemeManager;

import app.theme.ThemeProvider;

import app.settings.AppHelper;

import app.loader.AppUtils;

import app.image.transform.ColorTheme;

import util.StringUtils;

public class ActivityPlaylistMusic extends BaseActivity {
    public SlidingUpPanelLayout slidingPanel;

    /**
     * The set travels as an Intent extra, so it must be Parcelable; bindViews reads it back under
     * the same key string.
     */
    public static void start(Context context, MusicSet set) {
        Intent intent = new Intent(context, ActivityPlaylistMusic.class);
        intent.putExtra("KEY_MUSIC_SET", set);
        context.startActivity(intent);
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider theme) {
        return ((ColorTheme) theme).bottomPlayColor;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_playlist_music;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        // A null set ends the activity before any view is looked up. This also skips the theme
        // call at the end of the method.
        MusicSet set = getIntent().getParcelableExtra("KEY_MUSIC_SET");
        if (set == null) {
            finish();
            return;
        }

        TranslucentBarLinearLayout translucentLayout = findViewById(R.id.translucent_bar_layout);
        if (translucentLayout != null) {
            // Navigation-bar padding is turned off exactly when AppUtils.enabled is true, the same
            // flag that isFirstLaunchGuide returns.
            translucentLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }
        slidingPanel = findViewById(R.id.main_sliding_up_panel);
        slidingPanel.addPanelSlideListener(new BannerViews(slidingPanel));
        AppHelper.bindChildViews(view, R.id.main_fragment_container);

        ((RecyclerLocationView) findViewById(R.id.recyclerview_location)).setAllowShown(false);
        // The fragments are only created when there is no saved state, because after recreation
        // the FragmentManager restores them and new copies would be duplicates.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = StringUtils.beginTransaction(manager, manager);
            Fragment fragment = new FragmentFolderMusic();
            Bundle bundle = new Bundle();
            // FragmentFolderMusic gets the set through its argument bundle under the key "set",
            // not through the Intent.
            bundle.putParcelable("set", set);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.main_fragment_container, fragment, "FragmentFolderMusic");
            fragmentTransaction.replace(R.id.main_fragment_banner, FragmentMainControl.newInstance(), "FragmentMainControl");
            fragmentTransaction.replace(R.id.main_fragment_banner_2, FragmentMainControl2.newInstance(), "FragmentMainControl2");
            fragmentTransaction.commit();
        }
        // The window style is reapplied from the current theme on every creation, including
        // restores.
        applyWindowStyle(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    @Override
    public final boolean allowsMiniPlayer() {
        return false;
    }

    @Override
    public final void onBackPressed() {
        // The panel gets the first back press. The activity closes only when collapsePanel
        // reports that nothing was collapsed.
        if (!slidingPanel.collapsePanel()) {
            super.onBackPressed();
        }
    }
}
