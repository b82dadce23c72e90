/*
 * Shows the songs of one MusicSet in a toolbar screen, reading the set from the "set" intent extra
 * or building the all-songs set when the extra is absent. It hosts a MusicSetFragment2 for the
 * list and a MainControlFragment for playback controls. The set's id decides which toolbar items
 * are visible and how the clear item is titled. onMenuItemClick turns each item into a screen
 * launch, a dialog, a playback call or a database clear. Each time the back stack changes, the
 * floating button is handed to whichever MusicFragment is in the list container.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import app.ui.base.MusicFragment;
import app.fragment.MainControlFragment;
import app.fragment.MusicSetFragment2;
import com.prisario.music.entity.MusicSet;
import player.AudioController;
import app.color.MusicSetUtil;
import app.core2.ViewUtils;
import com.prisario.music.view.CustomFloatingActionButton;
import com.lb.library.AndroidUtil;
import app.util4.StatusBarUtil;
import util.MusicUtil;
import app.util4.ToastUtil;
import app.dialog.CommonDialog;
import app.dialog2.SortMusicDialog;
import app.task.ThreadPools;

import java.util.List;

public class ActivityMusic extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    private Toolbar toolbar;
    /**
     * Hidden at start; its look is set later by onLayoutReady from the current fragment.
     */
    private CustomFloatingActionButton floatButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The key "set" is written by start and passed on to the list fragment below, so all three
        // places must use the same key.
        this.musicSet = getIntent().getParcelableExtra("set");
        if (musicSet == null) {
            musicSet = MusicSetUtil.createAllSongsSet(this);
        }
        // Only the set with id -6 has its name passed through MusicUtil.formatName before it
        // becomes the title; every other set shows its name unchanged.
        String titleText = musicSet.getId() == -6 ? MusicUtil.formatName(musicSet.getName()) : musicSet.getName();
        StatusBarUtil.setViewStatusBarPadding(findViewById(R.id.status_bar_space));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(titleText);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
                toolbar.inflateMenu(R.menu.menu_music);
        toolbar.setOnMenuItemClickListener(this);
        Menu menu = toolbar.getMenu();
        if (menu != null && this.musicSet != null) {
            // Both add items start hidden and are shown again only by the id checks below. For
            // example, id 1 and id 5 reach add_songs, and id -6 reaches add_to. Id -2 or -11 shows
            // neither and also hides menu_sort.
            menu.findItem(R.id.add_to).setVisible(false);
            menu.findItem(R.id.add_songs).setVisible(false);
            MenuItem item2;
            if (this.musicSet.getId() == -6) {
                item2 = menu.findItem(R.id.add_to);
                item2.setVisible(true);
            } else if (this.musicSet.getId() != 1) {
                if (this.musicSet.getId() == -2 || this.musicSet.getId() == -11) {
                    menu.findItem(R.id.menu_sort).setVisible(false);
                } else if (this.musicSet.getId() > 1) {
                    item2 = menu.findItem(R.id.add_songs);
                    item2.setVisible(true);
                }
            } else {
                item2 = menu.findItem(R.id.add_songs);
                item2.setVisible(true);
            }
            // menu_clear is titled for ids 1, -2 and -11 only; for any other id it is hidden, so
            // the clear handler can only be reached for those three sets.
            if (this.musicSet.getId() == 1) {
                item2 = menu.findItem(R.id.menu_clear);
                item2.setTitle(R.string.clear_fravourite);
            } else if (this.musicSet.getId() == -2) {
                item2 = menu.findItem(R.id.menu_clear);
                item2.setTitle(R.string.clear_recentplay);
            } else if (this.musicSet.getId() == -11) {
                item2 = menu.findItem(R.id.menu_clear);
                item2.setTitle(R.string.clear_mostplay);
            } else {
                item2 = menu.findItem(R.id.menu_clear);
                item2.setVisible(false);
            }
        }

        floatButton = findViewById(R.id.main_float_button);
        floatButton.setShown(false);

        // Registered on every creation, including recreation, so the button is restyled whenever a
        // fragment is pushed or popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onLayoutReady);
        // Fragments are created only on a fresh start; after recreation the fragment manager
        // restores the existing ones, and replacing them here would discard the restored
        // instances.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment setSongsFragment = new MusicSetFragment2();
            Bundle arguments = new Bundle();
            // The fragment receives the same set under the same "set" key, including the fallback
            // all-songs set.
            arguments.putParcelable("set", this.musicSet);
            setSongsFragment.setArguments(arguments);
            fragmentTransaction.replace(R.id.main_fragment_container, setSongsFragment, MusicSetFragment2.class.getSimpleName());
            fragmentTransaction.replace(R.id.main_fragment_controller, new MainControlFragment(), MainControlFragment.class.getSimpleName());
            fragmentTransaction.commit();
            // The feature ad is requested only for sets with id -1 or 1, and only on a fresh
            // start, so recreating the screen does not request it again.
            if (musicSet.getId() == -1 || musicSet.getId() == 1) {
                app.color.AdHelper.showFeatureAd(this, true);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every branch ends at the same return false.
        switch (item.getItemId()) {
            case R.id.add_songs:
                ActivityMusicSelect.launch(this, musicSet);
                break;

            case R.id.add_to:
                if (ViewUtils.checkDebounce()) {
                    ActivityAddToPlayList.launchWithMusicSet(this, musicSet);
                }
                break;

            case R.id.batch_edit:
                // Batch edit and clear both refuse an empty set with the same list_is_empty toast
                // instead of opening anything.
                if (musicSet.getMusicCount() != 0) {
                    ActivityEdit.launch(this, musicSet, null, 0);
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.list_is_empty));
                }
                break;

            case R.id.menu_clear:
                if (musicSet.getMusicCount() != 0) {
                    // The waiting dialog goes up first, and the clear runs on the IO executor off
                    // the UI thread. Only after the clear finishes does the UI thread dismiss the
                    // dialogs and tell AudioController the queue changed. Dismissing earlier would
                    // close the dialog while the database is still being cleared.
                    app.dialog.action.DialogAction.showWaitingDialog(this);
                    ThreadPools.getIoExecutor().execute(() -> { app.executor.MusicDatabase.getInstance().clearMusicSet(musicSet);
                        runOnUiThread(() -> { CommonDialog.dismissAll(); AudioController.getInstance().notifyQueueChanged(); }); });
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.list_is_empty));
                }
                break;
            case R.id.shuffle_all:
                // Plays the whole set with a null list argument for this shuffle item.
                AudioController.getInstance().playSet(musicSet, (List) null);
                break;
            case R.id.menu_search:
                if (ViewUtils.checkDebounce()) {
                    ActivitySearch.start(this);
                }
                break;

            default:
                // menu_sort is handled in the default branch by an explicit id check; any other
                // unhandled id does nothing.
                if (item.getItemId() == R.id.menu_sort) SortMusicDialog.newInstance(musicSet).show(getSupportFragmentManager(), null);
                break;
        }
        return false;
    }

    @Override
    public void onLayoutReady() {
        // Called from the back stack listener. With a MusicFragment in the container, that
        // fragment styles the button; otherwise the button is attached to no list and no set.
        MusicFragment musicFragment = getCurrentFragment();
        if (musicFragment != null) {
            musicFragment.resetFabStyle(floatButton);
        } else {
            floatButton.attach((RecyclerView) null, (MusicSet) null);
        }
    }

    /**
     * Writes the set under "set", the key initView reads back.
     */
    public static void start(Activity activity, MusicSet musicSet) {
        Intent intent = new Intent(activity, ActivityMusic.class);
        intent.putExtra("set", musicSet);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A pushed fragment is popped first if there is one; only with an empty back stack is the
        // activity finished through AndroidUtil.end.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs CommonDialog.dismissAll after the superclass teardown, the same call the clear
        // action makes when it completes.
        CommonDialog.dismissAll();
    }

    /**
     * Assigned in initView before any menu item can be clicked, and read by every menu handler;
     * package-private rather than private.
     */
    MusicSet musicSet;

    public MusicFragment getCurrentFragment() {
        // Returns null when the container is empty; the cast assumes any fragment there is a
        // MusicFragment.
        return (MusicFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }
}
