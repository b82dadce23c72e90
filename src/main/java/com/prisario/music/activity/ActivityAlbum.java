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
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.AlbumSongFragment;
import com.prisario.music.activity.fragment.ControllerFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.module.PlayerManager;
import app.color.MusicSetUtil;
import app.core2.ViewUtils;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.view.CustomFloatingActionButton;
import com.lb.library.AndroidUtil;
import app.util4.StatusBarUtil;
import app.dialog.CommonDialog;

import java.util.List;

import lib.base.app.music.menu.MusicSetMenuHelper;

public class ActivityAlbum extends BaseActivity implements Toolbar.OnMenuItemClickListener{
    private Toolbar mToolbar;
    private CustomFloatingActionButton mFloatButton;
    private int mSetId;

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            mSetId = intent.getIntExtra("setId", -5);
        } else mSetId = -5;

        StatusBarUtil.setViewStatusBarPadding(findViewById(R.id.status_bar_space));
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(this.getResources().getString(
                mSetId == -5 ? R.string.menu_album : (mSetId == -8 ? R.string.menu_genres :
                        (mSetId == -6 ? R.string.menu_folder : (mSetId == -4 ? R.string.menu_artist : R.string.local_music)))));
        mToolbar.setNavigationIcon(R.drawable.vector_back);
        mToolbar.setNavigationOnClickListener(new AlbumBackListener(this));
        mToolbar.setPopupTheme(getPopupTheme());
        mToolbar.inflateMenu(R.menu.menu_album);
        mToolbar.setOnMenuItemClickListener(this);
        Menu menu = mToolbar.getMenu();
        if (menu != null) {
            int i = mSetId;
            if (i == -5) {
                menu.findItem(R.id.menu_artist_sort).setVisible(false);
                menu.findItem(R.id.menu_folder_sort).setVisible(false);
                MusicSetMenuHelper.initAlbumMenu(mToolbar.getMenu());
            } else if (i == -4) {
                menu.findItem(R.id.menu_album_sort).setVisible(false);
                menu.findItem(R.id.menu_folder_sort).setVisible(false);
                MusicSetMenuHelper.initArtistMenu(mToolbar.getMenu());
            } else if (i == -8) {
                menu.findItem(R.id.menu_album_sort).setVisible(false);
                menu.findItem(R.id.menu_artist_sort).setVisible(false);
                menu.findItem(R.id.menu_folder_sort).setVisible(false);
            } else if (i == -6) {
                menu.findItem(R.id.menu_view).setVisible(false);

                menu.findItem(R.id.menu_album_sort).setVisible(false);
                menu.findItem(R.id.menu_artist_sort).setVisible(false);
                MusicSetMenuHelper.initFolderMenu(mToolbar.getMenu());
            }
        }
        mFloatButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        mFloatButton.setShowEnabled(false);
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            int i = mSetId;
            Fragment baseFragment = new AlbumSongFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("setId", i);
            baseFragment.setArguments(bundle);
            fragmentTransaction.b(R.id.main_fragment_container, baseFragment, AlbumSongFragment.class.getSimpleName());
            fragmentTransaction.b(R.id.main_fragment_controller, new ControllerFragment(), ControllerFragment.class.getSimpleName());
            fragmentTransaction.a();
            app.color.AdHelper.showFeatureAd(this, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void updateFloatButton() {
        BaseFragment mainFragment = getCurrentFragment();
        if (mainFragment != null) {
            mainFragment.setFloatButton(mFloatButton);
        } else {
            mFloatButton.bindTo((RecyclerView) null, (MusicSet) null);
        }
    }

    public static void launch(Activity context, int setId) {
        Intent intent = new Intent(context, ActivityAlbum.class);
        intent.putExtra("setId", setId);
        context.startActivity(intent);
    }

    private void setViewMode(int viewMode) {
        SettingsManager.getInstance().setViewMode(mSetId, viewMode);
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof AlbumSongFragment) {
            ((AlbumSongFragment) currentFragment).refreshList();
        }
    }

    @Override
    public void onBackPressed() {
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
                if (ViewUtils.checkDebounce()) {
                    ActivitySearch.launch(this);
                }
                break;
            case R.id.menu_view_as_grid:
                setViewMode(1);
                break;
            case R.id.menu_view_as_list:
                setViewMode(0);
                break;
            case R.id.shuffle_all:
                PlayerManager.getInstance().play(MusicSetUtil.createAllSongsSet(this), (List) null);
                break;
            default:
                MusicSetMenuHelper.handleMenuItem(mToolbar.getMenu(), item.getItemId(), 
                    MusicSetUtil.createAllSongsSet(this));
                break;
        }
        return false;
    }

    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }
}
