/*
 * Reads the launching intent's action and either runs a playback command and closes, or shows one
 * music fragment in the main container. handleIntent runs on a fresh start and on every new
 * intent. tryRestoreState repeats the shuffle and play handling and returns true when it has
 * finished the activity. For a user playlist the set is shown at once while startLoad hands it to
 * loadInBackground, which counts the matching playlist row; onLoadFinished closes the screen with
 * a toast when that count was zero. The sliding panel gets the back key first, until it is
 * collapsed.
 */
package com.prisario.music.activity;

import app.task.PlayerQueueManager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.image.transform.ColorTheme;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.panel.BannerViews;
import app.settings.AppHelper;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.music.activity.fragment.FragmentAlbumMusic;
import com.prisario.music.activity.fragment.FragmentFolderMusic;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.prisario.music.activity.fragment.FragmentSearch;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.panel.SlidingUpPanelLayout;

import util.StringUtils;

import storage.DatabaseHandle;

public class ActivityShortcutLauncher extends BaseActivity {

    /**
     * Opens a pinned shortcut's list from another screen: type and data are the shortcut's
     * "extra_type" and "extra_data" values.
     */
    public static void startLauncher(Activity activity, String type, String data) {
        Intent intent = new Intent(activity, ActivityShortcutLauncher.class);
        intent.setAction("com.prisario.music.ACTION_SHORTCUT");
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_data", data);
        activity.startActivity(intent);
    }

    /**
     * Kept as a field so onBackPressed can ask the panel to collapse before the activity handles
     * back.
     */
    public SlidingUpPanelLayout slidingPanel;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_shortcut_launcher;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        AppHelper.bindChildViews(view, R.id.main_fragment_container);
        ((CustomFloatingActionButton) view.findViewById(R.id.main_float_button)).setShown(false);
        // In the light theme the mask is black at alpha 0x4D, about 30% opacity; in the dark theme
        // it is fully transparent.
        findViewById(R.id.bottom_mask_view).setBackgroundColor(StringUtils.isDarkMode() ? Color.TRANSPARENT : (0x4D000000));
        slidingPanel = findViewById(R.id.main_sliding_up_panel);
        slidingPanel.addPanelSlideListener(new BannerViews(slidingPanel));

        ((BannerAdsContainer) findViewById(R.id.main_adv_banner_layout)).setAdEnable(false);
        // Only on a fresh start. After recreation the fragment manager restores its fragments, so
        // adding them again would duplicate them, and handleIntent is not run again for the same
        // intent.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction t = StringUtils.beginTransaction(manager, manager);
            t.replace(R.id.main_fragment_banner, FragmentMainControl.newInstance(), "FragmentMainControl");
            t.replace(R.id.main_fragment_banner_2, FragmentMainControl2.newInstance(), "FragmentMainControl2");
            t.commitAllowingStateLoss();
            handleIntent(getIntent());
        }
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {

        final String action = getIntent().getAction();
        // Returns true after finishing, so the caller knows a command handled this launch. Every
        // other action falls through to the base restore and returns false.
        if ("com.prisario.music.ACTION_SHUFFLE".equals(action)) {
            // arrange queue action
            PlayerQueueManager.getInstance().arrangeQueue(AppHelper.createAllSongsPlaylist(this), null);
            finish();
            return true;
        } else if ("com.prisario.music.ACTION_PLAY".equals(action)) {
            // play action
            PlayerQueueManager.getInstance().playCurrent();
            finish();
            return true;
        }

        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Maps the intent action to a fragment. Shuffle and play never reach the fragment code because
     * they finish and return first.
     */
    public final void handleIntent(Intent intent) {
        final String action = intent.getAction();

        Fragment f;
        MusicSet set = null;

        if ("com.prisario.music.ACTION_SHUFFLE".equals(action)) {
            // arrange queue action
            PlayerQueueManager.getInstance().arrangeQueue(AppHelper.createAllSongsPlaylist(this), null);
            finish();
            return;
        } else if ("com.prisario.music.ACTION_PLAY".equals(action)) {
            // play action
            PlayerQueueManager.getInstance().playCurrent();
            finish();
            return;
        } else if ("com.prisario.music.ACTION_SEARCH".equals(action)) {
            f = new FragmentSearch();
        } else if ("com.prisario.music.ACTION_RECENT_ADDED".equals(action)) {
            f = FragmentAlbumMusic.newInstance(AppHelper.createRecentAddPlaylist(this), false);
        } else {
            // open action
            final String type = intent.getStringExtra("extra_type");
            final String data = intent.getStringExtra("extra_data");

            // Only a "music_set" extra is parsed. Ids above 1 also get a background existence
            // check through runInBackground, whose result arrives in onDataChanged; ids of 1 or less
            // are shown without a check.
            if ("music_set".equals(type)) {
                // check playlists
                set = AppHelper.parseMusicSet(data);
                if (set.id > 1) {
                    runInBackground(set);
                }
            }

            // With no usable extra, the recently added playlist is the default.
            if (null == set) {
                set = AppHelper.createRecentAddPlaylist(this);
            }

            int id = set.id;
            // These listed negative ids and every positive id go to FragmentFolderMusic with the
            // set under the "set" argument; any other id, e.g. -1, uses FragmentAlbumMusic.
            // Example: id 7 gives FragmentFolderMusic plus the existence check, while id 1 gives
            // FragmentFolderMusic without it.
            if (id == -6 || id == -3 || id == -2 || id == -11 || id > 0) {
                f = new FragmentFolderMusic();
                Bundle args = new Bundle();
                args.putParcelable("set", set);
                f.setArguments(args);
            } else {
                f = FragmentAlbumMusic.newInstance(set, false);
            }

        }

        // The fragment's simple class name is its tag, e.g. "FragmentSearch", so each kind of
        // screen has a fixed tag.
        final String fragmentId = f.getClass().getSimpleName();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, f, fragmentId);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        return AppUtils.enabled;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider theme) {
        // Casts the theme to ColorTheme, so any other ThemeProvider type throws ClassCastException
        // here.
        return ((ColorTheme) theme).bottomPlayColor;
    }

    /**
     * Runs the lookup for runInBackground: it counts playlist rows whose _id equals set.id and returns a
     * Boolean. Extras that are not a MusicSet give null.
     */
    @Override
    public final Object prepareData(Object extras) {
        Cursor cursor = null;
        if (extras instanceof MusicSet) {
            MusicStore store = MusicStore.getInstance();
            MusicSet set = (MusicSet) extras;
            DatabaseHandle handle = store.dbHelper;
            boolean playlistExists = false;
            try {
                cursor = handle.getDatabase()
                        .rawQuery("select count([_id]) from playlist where [_id] = ?",
                        new String[]{String.valueOf(set.id)});
                // A null cursor or an empty result leaves playlistExists false; a failed query gives null.
                if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
                    playlistExists = true;
                }
            } catch (Exception e) {
                boolean debug = AppLog.debug;
                return null;
            } finally {
                // Cursor and database are released in finally, so they close even when the query
                // throws.
                ViewUtils.closeQuietly(cursor);
                handle.release();
            }
            return playlistExists;
        }

        return null;
    }

    @Override
    public final void onDataChanged(Object data, Object playlistExit) {
        if (data instanceof MusicSet) {
            if (playlistExit instanceof Boolean && !(Boolean) playlistExit) {
                ViewUtils.showToastFromResId(this, R.string.playlist_not_exit);
                finish();
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // let the sliding panel consume the back press first
        if (this.slidingPanel.collapsePanel()) {
            return;
        }
        // Reached only when collapsePanel returned false.
        super.onBackPressed();
    }

}
