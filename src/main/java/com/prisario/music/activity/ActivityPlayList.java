/*
 * Lists the user's playlists in the same layout as the single-set screen, with a PlaylistFragment
 * in the list container and a MainControlFragment for playback controls. On the first run, tracked
 * by the "preference_guide" preference, a guide fragment is laid over the whole content and put on
 * the back stack, so back dismisses it before leaving. Toolbar items open playlist dialogs, the
 * batch editor, search or backup, or delete empty playlists on the IO executor. Every back stack
 * change hands the floating button to the MusicFragment in the list container.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import app.ui.base.MusicFragment;
import app.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.FragmentPlayListGuide;
import app.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import app.color.MusicSetUtil;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;
import com.prisario.music.view.CustomFloatingActionButton;
import com.lb.library.AndroidUtil;
import app.util4.StatusBarUtil;
import app.dialog.CommonDialog;
import app.dialog.NewPlaylistDialog;
import app.dialog2.RecoveryListDialog;
import app.executor.MusicDatabase;
import app.backup.BackupManager;
import app.util4.ToastUtil;
import player.AudioController;
import app.task.ThreadPools;

public class ActivityPlayList extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Public, unlike in ActivityMusic; hidden at start and styled by onLayoutReady.
     */
    public CustomFloatingActionButton floatButton;

    @Override
    protected int getLayoutId() {
        // Reuses activity_music, so the view ids looked up below are the same ones ActivityMusic
        // uses.
        return R.layout.activity_music;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(findViewById(R.id.status_bar_space));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.playlists);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.inflateMenu(R.menu.menu_playlist);
        toolbar.setOnMenuItemClickListener(this);

        floatButton = findViewById(R.id.main_float_button);
        floatButton.setShown(false);
        getSupportFragmentManager().addOnBackStackChangedListener(this::onLayoutReady);
        // Fragments and the ad are set up only on a fresh start; after recreation the restored
        // fragments are kept.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_fragment_container, new PlaylistFragment(), PlaylistFragment.class.getSimpleName());
            fragmentTransaction.replace(R.id.main_fragment_controller, new MainControlFragment(), MainControlFragment.class.getSimpleName());
            fragmentTransaction.commit();
            app.color.AdHelper.showFeatureAd(this, true);
        }

        // The flag defaults to true and is written false before the guide is added, so the guide
        // is shown at most once, even when the activity is recreated.
        if (MusicPreferences.getInstance2().getBooleanPref("preference_guide", true)) {
            MusicPreferences.getInstance2().putBooleanPref("preference_guide", false);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Added over android.R.id.content rather than the list container, so
            // getCurrentFragment does not find it. Putting it on the back stack lets onBackPressed
            // pop it, and the pop fires onLayoutReady.
            fragmentTransaction.add(android.R.id.content, new FragmentPlayListGuide(), FragmentPlayListGuide.class.getSimpleName());
            fragmentTransaction.addToBackStack((String) null);
            // commitAllowingStateLoss lets this commit proceed even after state has been saved, in
            // which case the guide may not be restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.new_playlist:
                NewPlaylistDialog.newInstance(0).show(getSupportFragmentManager(), null);
                break;

            case R.id.recovery:
                RecoveryListDialog.newInstance().show(getSupportFragmentManager(), null);
                break;

            case R.id.batch_edit:
                // The playlists are read with getPlaylists(false) on the UI thread and handed
                // straight to the editor.
                ActivityPlaylistEdit.open(this, MusicDatabase.getInstance().getPlaylists(false));
                break;

            case R.id.delete_empty:
                // Runs on the IO executor. Each playlist with an id above 1 and no songs is
                // deleted, so ids of 1 and below are kept even when empty. The toast reports
                // whether anything was deleted, and the queue is notified only then. For example,
                // empty playlists with ids 3 and 4 give two deletes, the success toast and one
                // notify.
                ThreadPools.getIoExecutor().execute(() -> { boolean deleted = false;
                    for (MusicSet set : MusicDatabase.getInstance().getPlaylists(false))
                        if (set.getId() > 1 && set.getMusicCount() == 0) { MusicDatabase.getInstance().deletePlaylist(set); deleted = true; }
                    ToastUtil.show(this, deleted ? R.string.delete_success : R.string.list_delete_empty_failed);
                    if (deleted) AudioController.getInstance().notifyQueueChanged(); });
                break;

            case R.id.backup:
                BackupManager.getInstance().backup();
                break;
            case R.id.menu_search:
                if (ViewUtils.checkDebounce()) {
                    ActivitySearch.start(this);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onLayoutReady() {
        MusicFragment musicFragment = getCurrentFragment();
        if (musicFragment != null) {
            musicFragment.resetFabStyle(floatButton);
        } else {
            floatButton.attach((RecyclerView) null, (MusicSet) null);
        }
    }

    public static void start(Activity activity) {
        // Needs no extras; initView reads nothing from the intent.
        AndroidUtil.start(activity, ActivityPlayList.class);
    }

    @Override
    public void onBackPressed() {
        // The guide or any other pushed fragment is popped first; with an empty back stack the
        // activity is finished through AndroidUtil.end.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CommonDialog.dismissAll();
    }

    public MusicFragment getCurrentFragment() {
        // Null when the container holds nothing; the cast assumes a MusicFragment.
        return (MusicFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }
}
