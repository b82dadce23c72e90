/*
 * Hosts a MusicSetListFragment for the set id passed in the intent, defaulting to -5, with a
 * control fragment in a second container. The id picks the toolbar title, decides which sort and
 * view menu items stay visible, and serves as the key under which the view mode is saved.
 * Back-stack changes call onLayoutReady, so the floating button follows whichever fragment sits in
 * the main container. Menu actions open sort dialogs or search, switch the view mode, or start
 * shuffle playback.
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
import app.fragment.MusicSetListFragment;
import app.fragment.MainControlFragment;
import com.prisario.music.entity.MusicSet;
import player.AudioController;
import app.color.MusicSetUtil;
import app.core2.ViewUtils;
import app.color.MusicPreferences;
import com.prisario.music.view.CustomFloatingActionButton;
import com.lb.library.AndroidUtil;
import app.util4.StatusBarUtil;
import app.dialog.CommonDialog;

import java.util.List;

import app.dialog2.AlbumSortDialog;
import app.dialog2.ArtistSortDialog;
import app.dialog2.FolderSortDialog;

public class ActivityAlbum extends BaseActivity implements Toolbar.OnMenuItemClickListener{
    private Toolbar mToolbar;
    private CustomFloatingActionButton mFloatButton;
    private int mSetId;

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent and a missing extra both fall back to -5, the value that the title
            // and menu checks pair with the album strings and items.
            mSetId = intent.getIntExtra("setId", -5);
        } else mSetId = -5;

        StatusBarUtil.setViewStatusBarPadding(findViewById(R.id.status_bar_space));
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Title mapping: -5 album, -8 genres, -6 folder, -4 artist; any other id shows the local
        // music title.
        mToolbar.setTitle(this.getResources().getString(
                mSetId == -5 ? R.string.menu_album : (mSetId == -8 ? R.string.menu_genres :
                        (mSetId == -6 ? R.string.menu_folder : (mSetId == -4 ? R.string.menu_artist : R.string.local_music)))));
        mToolbar.setNavigationIcon(R.drawable.vector_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mToolbar.inflateMenu(R.menu.menu_album);
        mToolbar.setOnMenuItemClickListener(this);
        Menu menu = mToolbar.getMenu();
        if (menu != null) {
            int i = mSetId;
            // -5 keeps only the album sort and -4 only the artist sort. -8 hides all three sorts,
            // and -6 keeps only the folder sort and also hides the view menu. Other ids hide
            // nothing.
            if (i == -5) {
                menu.findItem(R.id.menu_artist_sort).setVisible(false);
                menu.findItem(R.id.menu_folder_sort).setVisible(false);
            } else if (i == -4) {
                menu.findItem(R.id.menu_album_sort).setVisible(false);
                menu.findItem(R.id.menu_folder_sort).setVisible(false);
            } else if (i == -8) {
                menu.findItem(R.id.menu_album_sort).setVisible(false);
                menu.findItem(R.id.menu_artist_sort).setVisible(false);
                menu.findItem(R.id.menu_folder_sort).setVisible(false);
            } else if (i == -6) {
                menu.findItem(R.id.menu_view).setVisible(false);

                menu.findItem(R.id.menu_album_sort).setVisible(false);
                menu.findItem(R.id.menu_artist_sort).setVisible(false);
            }
        }
        mFloatButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        // Stays hidden until a fragment styles it through onLayoutReady.
        mFloatButton.setShown(false);
        getSupportFragmentManager().addOnBackStackChangedListener(this::onLayoutReady);
        // Fragments are added only on first creation, since after recreation the fragment manager
        // restores them; the feature ad is likewise shown only then.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            int i = mSetId;
            Fragment baseFragment = new MusicSetListFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the same id, under the same key as the intent extra.
            bundle.putInt("setId", i);
            baseFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.main_fragment_container, baseFragment, MusicSetListFragment.class.getSimpleName());
            fragmentTransaction.replace(R.id.main_fragment_controller, new MainControlFragment(), MainControlFragment.class.getSimpleName());
            fragmentTransaction.commit();
            app.color.AdHelper.showFeatureAd(this, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void onLayoutReady() {
        MusicFragment mainFragment = getCurrentFragment();
        if (mainFragment != null) {
            mainFragment.resetFabStyle(mFloatButton);
        } else {
            // With no fragment in the container, the button is attached to no list and no set.
            mFloatButton.attach((RecyclerView) null, (MusicSet) null);
        }
    }

    public static void launch(Activity context, int setId) {
        Intent intent = new Intent(context, ActivityAlbum.class);
        intent.putExtra("setId", setId);
        context.startActivity(intent);
    }

    private void setViewMode(int viewMode) {
        // Saved per set id, so each kind of list keeps its own grid or list choice before the
        // fragment rebuilds its layout.
        MusicPreferences.getInstance().setViewAs(mSetId, viewMode);
        MusicFragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof MusicSetListFragment) {
            ((MusicSetListFragment) currentFragment).refreshLayoutManager();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops a pushed fragment first; only with an empty back stack does the activity finish,
        // through AndroidUtil.end.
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

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                // Search opens only when ViewUtils.checkDebounce allows it.
                if (ViewUtils.checkDebounce()) {
                    ActivitySearch.start(this);
                }
                break;
            case R.id.menu_view_as_grid:
                setViewMode(1);
                break;
            case R.id.menu_view_as_list:
                setViewMode(0);
                break;
            case R.id.shuffle_all:
                // Plays a freshly built all-songs set with no explicit song list.
                AudioController.getInstance().playSet(MusicSetUtil.createAllSongsSet(this), (List) null);
                break;
            case R.id.menu_album_sort:
                AlbumSortDialog.newInstance().show(getSupportFragmentManager(), null);
                break;
            case R.id.menu_artist_sort:
                ArtistSortDialog.newInstance().show(getSupportFragmentManager(), null);
                break;
            case R.id.menu_folder_sort:
                FolderSortDialog.newInstance().show(getSupportFragmentManager(), null);
                break;
        }
        // false is returned for every item, handled or not.
        return false;
    }

    public MusicFragment getCurrentFragment() {
        // The container must hold a MusicFragment or nothing; a null result passes through the
        // cast.
        return (MusicFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }
}
