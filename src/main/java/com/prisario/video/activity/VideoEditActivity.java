/*
 * Shows a video set whose videos can be chosen, then applies bulk actions to the chosen ones. The
 * set and a starting index come in as extras from launch, and an all-videos set is built when no
 * set is given. bindViews sets up the toolbar and hosts a FragmentVideo; every menu action reads
 * that fragment adapter's selectedItems. onMenuItemClick routes the selection to unhide, d_2.M,
 * delete or a popup menu. onActivityResult repeats the d_2.M call after a request with code 111
 * returns.
 */
package com.prisario.video.activity;

import media.VideoSet;

import app.music.list.ActionClickListener;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import theme.color.ThemedActivity;

import com.bumptech.glide.d_2;
import com.prisario.video.activity.fragment.FragmentVideo;
import com.prisario.video.bottomDialog.BottomVideoDialogCommen;

import app.rate.AppUtils;

import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;

import java.util.ArrayList;

import app.video.adapter.VideoListAdapter;

import app.mediautil.MediaUtils;

import app.menu.SelectionActionMenu;

import app.settings.AppHelper;

import app.theme.ThemeProvider;

import util.StringUtils;

import app.core2.ViewUtils;

import video.ui.VideoEditDeleteListener;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

public class VideoEditActivity extends ThemedActivity implements OnMenuItemClickListener {
    public Toolbar toolbar;
    public FragmentVideo videoFragment;
    public VideoSet editSet;
    /**
     * Stays -1 when the extra is missing, and is passed unchanged to FragmentVideo.newInstance.
     */
    public int selectIndex = -1;

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        // Both extras are written by launch; when the set is missing, the fallback below builds an
        // all-videos set with the argument 1.
        if (getIntent() != null) {
            editSet = getIntent().getParcelableExtra("KEY_EDIT_SET");
            selectIndex = getIntent().getIntExtra("KEY_EDIT_SELECT_INDEX", -1);
        }
        if (editSet == null) {
            editSet = MediaUtils.createAllVideosItem(this, 1);
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(view.findViewById(R.id.status_bar_space));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title starts at zero chosen; updateTitle is public so the count can be updated
        // later.
        updateTitle(0);
        toolbar.setNavigationOnClickListener(new ActionClickListener(19, this));
        toolbar.inflateMenu(R.menu.video_menu_activity_video_editor);
        toolbar.setOnMenuItemClickListener(this);
        MenuItem safeItem = toolbar.getMenu().findItem(R.id.menu_safe);
        // The safe item appears only under legacy storage, and its icon reflects which action a
        // tap runs: unhide for the -14 set, d_2.M otherwise.
        safeItem.setVisible(AppUtils.isLegacyStorage());
        if (safeItem.isVisible()) {
            safeItem.setIcon(editSet.id == -14 ? R.drawable.video_vector_menu_safe2 : R.drawable.video_vector_menu_safe1);
        }
        // A fresh fragment is built on every bindViews call but added only on first creation;
        // after a restore, the fragment manager re-adds the saved fragment under the same
        // class-name tag, and the menu actions read that one.
        videoFragment = FragmentVideo.newInstance(selectIndex, editSet, true);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
            fragmentTransaction.replace(R.id.main_fragment_container, videoFragment, FragmentVideo.class.getName());
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            videoFragment = (FragmentVideo) getSupportFragmentManager().findFragmentByTag(FragmentVideo.class.getName());
        }
    }

    @Override
    public final void applyWindowStyle(ThemeProvider style) {
        super.applyWindowStyle(style);
        AppHelper.applyToolbarTheme(toolbar, style, true);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        VideoListAdapter adapter = videoFragment.adapter;
        // Every action needs a selection: with no adapter or nothing chosen, a toast appears and
        // the click still counts as handled.
        if (adapter == null || adapter.selectedItems.size() == 0) {
            ViewUtils.showToastFromResId(this, R.string.video_select_videos_is_blank);
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.menu_safe) {
            if (ViewUtils.checkDebounce()) {
                // -14 marks the set of hidden media
                if (editSet.id == -14) {
                    ArrayList selectedItems = videoFragment.adapter.selectedItems;
                    MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(this);
                    config.title = getString(R.string.video_unhide_media_dialog_title);
                    config.message = getString(R.string.video_unhide_media_dialog_msg);
                    config.cancelable = true;
                    config.positiveText = getString(R.string.ok);
                    config.negativeText = getString(R.string.cancel);
                    // The listener receives the live selection list rather than a copy.
                    config.positiveListener = new VideoEditDeleteListener(this, selectedItems, 0);
                    StyledDialog.showMaterial(this, config);
                } else {
                    d_2.M(this, videoFragment.adapter.selectedItems);
                }
            }
        } else if (id == R.id.menu_delete) {
            if (ViewUtils.checkDebounce()) {
                ArrayList deleteItems = videoFragment.adapter.selectedItems;
                // The delete dialog gets a copy, so later changes to the selection do not alter
                // the list it opened with.
                ArrayList arrayList = new ArrayList<>(deleteItems);
                Bundle params = new Bundle();
                params.putInt("mode", 1);
                params.putParcelableArrayList("musics", arrayList);
                params.putInt("type", 1);
                BottomVideoDialogCommen commonDialog = new BottomVideoDialogCommen();
                commonDialog.setArguments(params);
                commonDialog.show(getSupportFragmentManager(), null);
            }
        } else if (id == R.id.menu_more) {
            // The popup is anchored to the toolbar's view for this item; if no such view is found,
            // nothing opens.
            View view = toolbar.findViewById(item.getItemId());
            if (view != null) {
                ArrayList selectedItems = videoFragment.adapter.selectedItems;
                SelectionActionMenu actionMenu = new SelectionActionMenu(this, true, 0);
                actionMenu.selectedVideos = selectedItems;
                actionMenu.show(view);
            }
        }
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_video_edit;
    }

    public final void updateTitle(int selectCount) {
        // Zero and one use the singular string and any other count uses the plural one; for
        // example 3 picks video_select_medias formatted with 3.
        if (selectCount == 1 || selectCount == 0) {
            toolbar.setTitle(getString(R.string.video_select_media, selectCount));
        } else {
            toolbar.setTitle(getString(R.string.video_select_medias, selectCount));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only on Android 11 and later, for request 111, and only when all-files access is now
        // granted, is the d_2.M call from the safe menu repeated with the current selection;
        // otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && requestCode == 111 && Environment.isExternalStorageManager()) {
            d_2.M(this, videoFragment.adapter.selectedItems);
        }
    }

    /**
     * Packs the set and index under the keys that tryRestoreState reads.
     */
    public static void launch(Context context, VideoSet videoSet, int selectIndex) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("KEY_EDIT_SET", videoSet);
        intent.putExtra("KEY_EDIT_SELECT_INDEX", selectIndex);
        context.startActivity(intent);
    }
}
