/*
 * Hosts the local video page: a toolbar with menu and a theme icon, video count and total size
 * labels, sort and view-as buttons, a permission prompt, and a container holding either
 * FragmentVideoCustom or FragmentFolderCustom. initViews wires the views, picks the child fragment
 * from the saved key_video_view_type preference, starts a background load whose prepareData counts
 * all videos and sums their size for onDataLoaded, and registers on the MainThreadBus; p0 unregisters
 * it. Permission results and u0 switch the ViewFlipper between the list (child 0) and the
 * permission screen (child 1), while bus events reload the counts, swap the child fragment or
 * toggle the banner.
 */
package com.prisario.music.activity.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import bus.Subscribe;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.database.MediaScanTask;
import app.dispatch.Dispatcher;
import app.hidevideo.VideoPreferences;
import app.holder.ObjectHolder;
import app.music.list.ActionClickListener;
import app.mediautil.MediaUtils;
import app.platform.Clock;
import app.playback.PlayerManager;
import app.rate.AppUtils;
import app.task.MusicUtils;
import app.theme.ThemeProvider;
import app.value.VideoStyleEvent;
import app.video.adapter.VideoMainClickListener;
import app.video.adapter.VideoSortClickListener;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.view.VideoVisualPermissionTipView;

import data.model.IntPair;

import app.permission.PermissionDialog;

import app.events.MainThreadBus;

import permission.PermissionUtils;

import ui.dialog2.PermissionDialogBuilder;

import java.util.List;

public class FragmentMainVideo extends BaseFragment {

    public ViewFlipper viewFlipper;// 权限未授权 vs 视频列表
    public VideoVisualPermissionTipView permissionTipView;
    public TextView videoCountText;
    public TextView videoSizeText;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_video_local;
    }

    @Override
    public final Object prepareData(Object object) {
        // Builds the all-videos set with -1 and lists its videos, then returns the count and
        // summed size as a Pair that onDataLoaded reads as Integer and Long.
        List allVideosItem = l1_2.B(1, MediaUtils.createAllVideosItem(baseActivity, -1), false);
        return new Pair<>(allVideosItem.size(), AppUtils.sumDownloadedSize(allVideosItem));
    }

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu);
        toolbar.setNavigationOnClickListener(new VideoMainClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_fragment_local);

        // Toolbar menu clicks are routed through a Dispatcher created with 7 and this fragment.
        toolbar.setOnMenuItemClickListener(new Dispatcher(7, this)::onMenuItemClick);

        // 绑定 菜单 会员ICON-->点击切换 主题
        MenuItem themeMenuItem = toolbar.getMenu().findItem(R.id.menu_theme);
        View actionView = themeMenuItem.getActionView();
        View iconView = actionView.findViewById(R.id.vip_menu_icon);
        // The click listener is set on the icon inside the theme item's action view, not on the
        // menu item itself.
        iconView.setOnClickListener(new ActionClickListener(5, this));

        viewFlipper = rootView.findViewById(R.id.video_flipper);
        permissionTipView = rootView.findViewById(R.id.video_visual_permission_tip_view);
        videoCountText = rootView.findViewById(R.id.tv_video_count);
        videoSizeText = rootView.findViewById(R.id.tv_videos_size);

        View videoBtn = rootView.findViewById(R.id.music_item_sort);
        // Sort and view-as share VideoSortClickListener, told apart by the trailing 0 or 1 and
        // each given its own button view.
        rootView.findViewById(R.id.music_item_sort).setOnClickListener(new VideoSortClickListener(this, videoBtn, 0));
        View viewAsBtn = rootView.findViewById(R.id.music_item_view_as);
        viewAsBtn.setOnClickListener(new VideoSortClickListener(this, viewAsBtn, 1));
        // 请求视频文件权限
        rootView.findViewById(R.id.video_permission_allow).setOnClickListener(new VideoMainClickListener(this, 1));

        // When no type was saved the default 7 is used; switchVideoFragment treats every value
        // except 4 as the folder view, so the default opens FragmentFolderCustom.
        switchVideoFragment(((SharedPreferences) VideoPreferences.getInstance().store).getInt("key_video_view_type", 7));

        // 加载数据
        executeInBackground(null);

        // Registration comes after all views are bound because the subscribed handlers use them.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public final void onDataLoaded(Object params, Object result) {
        Pair<Integer, Long> pair = (Pair<Integer, Long>) result;
        // The count is concatenated to a string before being passed as the format argument.
        this.videoCountText.setText(getString(R.string.video_list_videos_count, "" + pair.first));
        this.videoSizeText.setText(MusicUtils.formatSize(this.baseActivity, pair.second.longValue()));
    }

    @Override
    public final void onViewReady(View rootView) {
        // 检查当前使用的是哪个fragment
        BFragment fragment = findFragmentById(R.id.main_video_container);
        // Only BaseVideoFragment children get the extra views; a missing or other fragment is
        // skipped.
        if (fragment instanceof BaseVideoFragment) {
            ((BaseVideoFragment) fragment).initAdditionalViews(rootView);
        }
    }

    public final void handlePermissionResult(int requestCode, List permissionsDenied) {
        // When permission is still missing it is requested again with the same request code, so
        // the answer comes back through this method.
        if (requestCode == 12300) {
            if (PermissionUtils.hasPermissions(this.baseActivity, 2)) {
                this.refreshPermissionState();
            } else {
                new PermissionDialog(this.baseActivity, new PermissionDialogBuilder(1), 12300).show();
            }
        }
    }

    public final void refreshPermissionState() {
        permissionTipView.updateVisibility();
        if (viewFlipper != null) {
            // Child 1 is shown without permission and child 0 with it.
            int id = !PermissionUtils.hasPermissions(this.baseActivity, 2) ? 1 : 0;
            viewFlipper.setDisplayedChild(id);
        }
        // Resetting the scan task makes later loads see the new permission state.
        MediaScanTask.getInstance().reset();
    }

    public final void switchVideoFragment(int type) {
        // 当前的fragment
        BFragment currentFragment = findFragmentById(R.id.main_video_container);
        // 然后要设置的fragment
        BFragment toFragment;
        // Type 4 builds FragmentVideoCustom with a null set and selector_state false, so that
        // fragment falls back to all videos and stays out of selector mode.
        if (type == 4) {
            toFragment = new FragmentVideoCustom();
            Bundle bundle = new Bundle();
            bundle.putParcelable("set", null);
            bundle.putBoolean("selector_state", false);
            toFragment.setArguments(bundle);
        } else {
            toFragment = new FragmentFolderCustom();
        }
        // A transaction is only made when the class changes; for example, a folder fragment
        // already shown and type 7 requested leaves it in place.
        if (currentFragment == null || currentFragment.getClass() != toFragment.getClass()) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The child is tagged with its class name.
            transaction.replace(R.id.main_video_container, toFragment, toFragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void applyTheme(ThemeProvider theme) {
        super.applyTheme(theme);
        this.permissionTipView.applyTheme(theme);
        BFragment fragment = this.findFragmentById(R.id.main_video_container);
        // The theme is passed on only to a BaseVideoFragment child.
        if (fragment instanceof BaseVideoFragment) {
            ((BaseVideoFragment) fragment).applyTheme(theme);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when the result carries the permission request code and permission is now
        // held.
        if (requestCode == 12300 && PermissionUtils.hasPermissions(this.baseActivity, 2)) {
            this.refreshPermissionState();
        }
    }

    @Subscribe
    public void onMediaDisplayChanged(ObjectHolder event) {
        Clock clock = event.value;
        // A play state of 3 shows the video control and hides the banner; any other state
        // hides the control and shows the banner.
        ((MainActivity) (Object) this.baseActivity).setVideoControlVisible(clock.state == 3);
    }

    @Subscribe
    public void onMediaQueueChanged(IntPair reset) {
        // Only active reset events recount the videos.
        if (reset.isActive()) {
            this.executeInBackground(null);
        }
    }

    @Subscribe
    public void onVideoStyleChanged(VideoStyleEvent event) {
        // The event's view type goes through the same switch used at start-up, so an unchanged style
        // leaves the current child alone.
        this.switchVideoFragment(event.viewType);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View view) {
        // The allow button gets a rounded ripple with a 40dp radius in the theme's accent color.
        if ("allowButton".equals(type)) {
            int accent = theme.getAccentColor();
            int color = accent;

            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(this.baseActivity, 40.0F), color, 872415231));
            return true;
        } else if ("permissionIcon".equals(type)) {
            int color;
            // On dark themes the permission icon is tinted with the primary text color; on light
            // themes the filter color is 0.
            if (!theme.isLightTheme()) {
                color = theme.getPrimaryTextColor();
            } else color = 0;
            ((ImageView) view).setColorFilter(color);
            return true;
        } else return false;
    }

    @Override
    public final void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 12301 refreshes the permission tip and resets the scan; 12302 only resets
        // the scan.
        if (12301 == requestCode) {
            this.permissionTipView.updateVisibility();
            MediaScanTask.getInstance().reset();
        }

        if (requestCode == 12302) {
            MediaScanTask.getInstance().reset();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Replays the current play state through onMediaDisplayChanged so the banner matches it
        // each time it resumes.
        Clock clock = PlayerManager.getInstance().getPlayState();
        this.onMediaDisplayChanged(new ObjectHolder(clock));
        // Both views are null-checked, since they are only assigned in initViews.
        if (this.permissionTipView != null) {
            this.permissionTipView.updateVisibility();
        }
        if (this.viewFlipper != null) {
            int permit = !PermissionUtils.hasPermissions(this.baseActivity, 2) ? 1 : 0;
            this.viewFlipper.setDisplayedChild(permit);
        }
    }
}
