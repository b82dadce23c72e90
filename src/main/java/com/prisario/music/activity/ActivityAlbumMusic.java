/*
 * Hosts a music-set screen made of three fragments inside a sliding-up panel. launch packs the set
 * and flags into an Intent, bindViews picks which set to show and adds the fragments on first
 * creation, and onBackPressed lets the panel collapse before the activity closes. slidingPanel is
 * assigned in bindViews and read by onBackPressed, so back handling depends on bindViews having
 * run.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import app.base.BaseActivity;
import app.loader.AppUtils;
import app.equalizer2.MusicSet;
import app.panel.BannerViews;
import app.settings.AppHelper;
import app.image.transform.ColorTheme;
import app.theme.ThemeProvider;

import com.prisario.music.activity.fragment.FragmentAlbumMusic;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.panel.SlidingUpPanelLayout;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import util.StringUtils;

public class ActivityAlbumMusic extends BaseActivity {
    public SlidingUpPanelLayout slidingPanel;

    /**
     * clearTop adds FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of this activity in the task is
     * reused and the activities above it are cleared; showAdver travels as KEY_SHOW_ADVER.
     */
    public static void launch(Context context, MusicSet musicSet, boolean clearTop, boolean showAdver) {
        Intent intent = new Intent(context, ActivityAlbumMusic.class);
        intent.putExtra("KEY_MUSIC_SET", musicSet);
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("KEY_SHOW_ADVER", showAdver);
        context.startActivity(intent);
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        AppHelper.bindChildViews(view, R.id.main_fragment_container);
        TranslucentBarFrameLayout translucentBarFrameLayout = (TranslucentBarFrameLayout) findViewById(R.id.translucent_bar_layout);
        if (translucentBarFrameLayout != null) {
            // Navigation-bar padding is allowed only while AppUtils.enabled is false, the same
            // flag isFirstLaunchGuide returns.
            translucentBarFrameLayout.setAllowNavigationBarPadding(!AppUtils.enabled);
        }
        // Mask colour is 0 when StringUtils reports a transparent mask, otherwise the fixed colour
        // constant.
        findViewById(R.id.bottom_mask_view).setBackgroundColor(StringUtils.isDarkMode() ? 0 : 1291845632);
        ((CustomFloatingActionButton) view.findViewById(R.id.main_float_button)).setShown(false);
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.main_sliding_up_panel);
        this.slidingPanel = slidingUpPanelLayout;
        // BannerViews listens to slides of the same panel that onBackPressed later collapses.
        slidingUpPanelLayout.addPanelSlideListener(new BannerViews(slidingUpPanelLayout));
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them itself, and adding them again would duplicate them.
        if (bundle == null) {
            Intent intent = getIntent();
            String extraType = intent.getStringExtra("extra_type");
            String extraData = intent.getStringExtra("extra_data");
            // The set is chosen in order: one parsed from extra_data when extra_type is music_set,
            // then the KEY_MUSIC_SET parcelable, then AppHelper's default for this activity.
            MusicSet musicSet = "music_set".equals(extraType) ? AppHelper.parseMusicSet(extraData) : null;
            if (musicSet == null) {
                musicSet = (MusicSet) intent.getParcelableExtra("KEY_MUSIC_SET");
            }
            if (musicSet == null) {
                musicSet = AppHelper.createAllSongsPlaylist(this);
            }
            // Read from KEY_SHOW_ADVER and passed into FragmentAlbumMusic.newInstance.
            boolean booleanExtra = getIntent().getBooleanExtra("KEY_SHOW_ADVER", false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
            // Each fragment is tagged with its simple class name: the album fragment goes into the
            // content container, the two controls into the two banner containers.
            transaction.replace(R.id.main_fragment_container, FragmentAlbumMusic.newInstance(musicSet, booleanExtra), FragmentAlbumMusic.class.getSimpleName());
            transaction.replace(R.id.main_fragment_banner, FragmentMainControl.newInstance(), FragmentMainControl.class.getSimpleName());
            transaction.replace(R.id.main_fragment_banner_2, FragmentMainControl2.newInstance(), FragmentMainControl2.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_shortcut_launcher;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider themeProvider) {
        return ((ColorTheme) themeProvider).bottomPlayColor;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    @Override
    public final void onBackPressed() {
        // A true result from collapsePanel means the panel took the back press; only otherwise
        // does the activity handle it.
        if (this.slidingPanel.collapsePanel()) {
            return;
        }
        super.onBackPressed();
    }
}
