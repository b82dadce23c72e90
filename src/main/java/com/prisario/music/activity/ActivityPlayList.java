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
import com.prisario.music.activity.base.MusicFragment;
import com.prisario.music.activity.fragment.ControllerFragment;
import com.prisario.music.activity.fragment.PlaylistDialogFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import app.color.MusicSetUtil;
import app.core2.ViewUtils;
import com.prisario.music.util.Settings;
import com.prisario.music.view.CustomFloatingActionButton;
import com.lb.library.AndroidUtil;
import app.util4.StatusBarUtil;
import app.dialog.CommonDialog;
import common.app.music.dialog.PlaylistCreateDialog;
import common.app.music.dialog.PlaylistRecoveryDialog;
import common.app.music.model.playlist.PlaylistDataManager;
import app.task.ThreadPools;

public class ActivityPlayList extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    public CustomFloatingActionButton floatButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(findViewById(R.id.status_bar_space));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.playlists);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setNavigationOnClickListener(new PlayListNavigationClickListener(this));
        toolbar.setPopupTheme(getPopupThemeId());
        toolbar.inflateMenu(R.menu.menu_playlist);
        toolbar.setOnMenuItemClickListener(this);

        floatButton = findViewById(R.id.main_float_button);
        floatButton.setShown(false);
        h().a(new PlayListBackStackListener(this));
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = h().a();
            fragmentTransaction.b(R.id.main_fragment_container, new PlaylistFragment(), PlaylistFragment.class.getSimpleName());
            fragmentTransaction.b(R.id.main_fragment_controller, new ControllerFragment(), ControllerFragment.class.getSimpleName());
            fragmentTransaction.a();
            app.color.AdHelper.showFeatureAd(this, true);
        }

        if (Settings.getInstance().shouldShowPlaylistDialog()) {
            Settings.getInstance().setShowPlaylistDialog(false);
            FragmentTransaction fragmentTransaction = h().a();
            fragmentTransaction.a(android.R.id.content, new PlaylistDialogFragment(), PlaylistDialogFragment.class.getSimpleName());
            fragmentTransaction.a((String) null);
            fragmentTransaction.b();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.new_playlist:
                PlaylistCreateDialog.newInstance(0).show(h(), null);
                break;

            case R.id.recovery:
                new PlaylistRecoveryDialog().show(h(), null);
                break;

            case R.id.batch_edit:
                ActivityPlaylistEdit.start(this, PlaylistDataManager.getInstance().getPlaylists(false));
                break;

            case R.id.delete_empty:
                ThreadPools.getIoExecutor().execute(new DeleteEmptyPlaylistsTask(this));
                break;

            case R.id.backup:
                ThreadPools.getIoExecutor().execute(new PlaylistBackupTask(this));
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
    public void updateFloatButton() {
        MusicFragment musicFragment = getCurrentFragment();
        if (musicFragment != null) {
            musicFragment.setupFloatButton(floatButton);
        } else {
            floatButton.attach((RecyclerView) null, (MusicSet) null);
        }
    }

    public static void start(Activity activity) {
        AndroidUtil.start(activity, ActivityPlayList.class);
    }

    @Override
    public void onBackPressed() {
        if (h().c() > 0) {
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
        return (MusicFragment) h().a(R.id.main_fragment_container);
    }
}
