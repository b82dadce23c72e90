/*
 * Hosts the video library: a toolbar, a list area that can be swapped, a player controller area,
 * and a tip view tied to storage permission. bindViews picks the list fragment from the saved view
 * type, adds the controller fragment, acts once on a video path or full-screen request in the
 * intent, matches the controller's visibility to the current play state, and requests storage
 * permission if it is missing. The permission callbacks and onActivityResult all end by refreshing
 * the tip view and resetting the media scan, or by finishing. Event-bus handlers react to
 * play-state and view-type changes, and onDestroy stops playback that is not running in the
 * background.
 */
package com.prisario.video.activity;

import media.MediaItem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import theme.color.ThemedActivity;

import app.listeners2.ClickDispatcher;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.activity.fragment.FragmentFolder;
import com.prisario.video.activity.fragment.FragmentVideo;
import com.prisario.video.activity.fragment.FragmentVideoController;
import com.prisario.video.view.VideoVisualPermissionTipView;
import com.lb.library.AndroidUtil;

import app.holder.ObjectHolder;

import app.ads.TypedHolder;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ui.dialog2.PermissionDialogBuilder;

import util.DrawableUtils;

import app.playback.PlayerManager;
import app.playback.SleepTimer;

import app.hidevideo.VideoPreferences;

import app.media.query.MediaByPathQuery;

import app.permission.PermissionDialog;
import app.permission.PermissionRequestTask;

import app.util.AppHelper;

import app.database.MediaScanTask;
import app.database.TaskHolder;

import app.platform.Clock;

import app.theme.ThemeProvider;

import util.StringUtils;

import app.core2.ViewUtils;

import app.value.VideoStyleEvent;

public class VideoMainActivity extends ThemedActivity implements View.OnClickListener {
    /**
     * Counts live instances: incremented in bindViews and decremented at the end of onDestroy.
     */
    public static final AtomicInteger activeInstances = new AtomicInteger(0);
    /**
     * The title the older video lists put on this screen's toolbar; while it is null they show
     * "Videos".
     */
    public static String pageTitle;

    public Toolbar toolbar;
    public View controllerContainer;
    public VideoVisualPermissionTipView permissionTipView;

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        activeInstances.incrementAndGet();
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        permissionTipView = view.findViewById(R.id.video_visual_permission_tip_view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.video_videos);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(4, this));
        toolbar.inflateMenu(R.menu.video_menu_activity_main);
        toolbar.getMenu().findItem(R.id.menu_search).getActionView().setOnClickListener(this);
        toolbar.getMenu().findItem(R.id.menu_more).getActionView().setOnClickListener(this);

        BannerAdsContainer liAdvBannerLayout = findViewById(R.id.main_adv_banner_layout);
        if (liAdvBannerLayout != null) {
            // Banner ads are switched off on this screen whenever the layout contains the
            // container.
            liAdvBannerLayout.setAdEnable(false);
        }

        // force true skips the same-type check; the stored type defaults to 7, which applyViewType
        // maps to FragmentFolder.
        applyViewType(((SharedPreferences) VideoPreferences.getInstance().store).getInt("key_video_view_type", 7), true);

        controllerContainer = findViewById(R.id.video_controller_container);
        // The controller fragment is added only on first creation; after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
            fragmentTransaction.replace(R.id.video_controller_container, new FragmentVideoController(), FragmentVideoController.class.getName());
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Handle a video path or a full-screen request passed in the intent
        Intent intent = getIntent();
        if (intent != null) {
            String videoPath = intent.getStringExtra("videoPath");
            if (videoPath != null) {
                TaskHolder taskHolder = TaskHolder.getInstance();
                // The path is first looked up through the shared TaskHolder; if no stored item
                // matches, an item with id -6 is built from the path alone.
                MediaItem videoItem = (MediaItem) taskHolder.runInTransaction(new MediaByPathQuery(videoPath)).a;
                if (videoItem == null) {
                    videoItem = new MediaItem();
                    videoItem.id = -6;
                    videoItem.path = videoPath;
                    videoItem.mediaType = 1;
                    String displayName = ViewUtils.getFileName(videoPath, false);
                    // The file name may be percent-encoded; if decoding throws, the raw name is
                    // kept as the title.
                    try {
                        displayName = Uri.decode(displayName);
                    } catch (Exception ignored) {
                    }
                    videoItem.title = displayName;
                }
                VideoPlayOpener.singleVideoPlayActivity(this, videoItem);
                // From Android 9 the transition animation is set to none when the player opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    overridePendingTransition(0, 0);
                }
            } else if (intent.getBooleanExtra("VideoStartFlag", false) && intent.getBooleanExtra("enterFullScreen", false)) {
                Intent mainIntent = new Intent("android.intent.action.MAIN");
                mainIntent.addCategory("android.intent.category.LAUNCHER");
                mainIntent.setClass(this, VideoPlayActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startActivity(mainIntent);
            }
            // The extras are removed because a recreated activity gets the same intent back and
            // would otherwise open the player again.
            intent.removeExtra("videoPath");
            intent.removeExtra("VideoStartFlag");
            intent.removeExtra("enterFullScreen");
        }

        // Applies the current play state right away through the same handler the event bus calls
        // later.
        Clock state = PlayerManager.getInstance().getPlayState();
        onMediaDisplayChanged(new ObjectHolder(state));

        // The request uses code 12300, which onPermissionsGranted, onPermissionsDenied and
        // onActivityResult check for.
        if (!DrawableUtils.hasStoragePermissions(this)) {
            String[] permissions = DrawableUtils.getStoragePermissions();
            AppHelper.handlePermissionRequest(new PermissionRequestTask(TypedHolder.forActivity(this), permissions, 12300,
                    new PermissionDialogBuilder(1)));
        }
    }


    @Override
    public final void setTitle(CharSequence title) {
        // setTitle can be called before bindViews assigns toolbar; a title set then is dropped.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 12301 refreshes the tip view and resets the scan, whatever the grant result.
        if (12301 == requestCode) {
            permissionTipView.updateVisibility();
            MediaScanTask.getInstance().reset();
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 12300) {
            // If permission is still missing, the user is prompted again under the same code; if
            // it is present after all, the screen refreshes as it would on success.
            if (!DrawableUtils.hasStoragePermissions(this)) {
                new PermissionDialog(this, new PermissionDialogBuilder(1), 12300).show();
                return;
            }
            permissionTipView.updateVisibility();
            MediaScanTask.getInstance().reset();
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 12300) {
            // Only when every storage permission is held; a partial grant falls through to the
            // denied path.
            if (DrawableUtils.hasStoragePermissions(this)) {
                permissionTipView.updateVisibility();
                MediaScanTask.getInstance().reset();
                return;
            }
            // Only part of the storage permissions was granted
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a return with code 12300 the screen refreshes if permission now exists, and the
        // activity finishes otherwise.
        if (requestCode == 12300) {
            if (DrawableUtils.hasStoragePermissions(this)) {
                permissionTipView.updateVisibility();
                MediaScanTask.getInstance().reset();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume because permission can change in system settings while the
        // activity is in the background.
        if (permissionTipView != null) {
            permissionTipView.updateVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_search) {
            AndroidUtil.start(this, SearchVideoActivity.class);
        } else if (id == R.id.menu_more) {
            // The more button is handled by whichever BaseVideoFragment currently fills
            // main_container, which receives the clicked view; other fragment types ignore the
            // click.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragment instanceof BaseVideoFragment) {
                ((BaseVideoFragment) fragment).initAdditionalViews(v);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_main;
    }


    @Override
    public final void applyWindowStyle(ThemeProvider style) {
        super.applyWindowStyle(style);
        permissionTipView.applyTheme(style);
    }

    @Override
    public final void onDestroy() {
        PlayerManager playerManager = PlayerManager.getInstance();
        // The player is reset and the sleep timer cancelled only when nothing is playing in the
        // background, so background playback outlives this screen.
        if (!playerManager.playerController.isPlaying()) {
            PlayerManager.getInstance().resetPlayer();
            SleepTimer.getInstance().cancelTimer();
        }
        super.onDestroy();
        // Decremented after super.onDestroy, so the count still includes this instance during
        // teardown.
        activeInstances.decrementAndGet();
    }

    @bus.Subscribe
    public void onMediaDisplayChanged(ObjectHolder playState) {
        // The controller area is shown for every state except 3 and hidden when the state is 3.
        ViewUtils.setGoneOrVisible(controllerContainer, playState.value.state != 3);
    }

    public final void showFragment(BaseVideoFragment fragment, boolean isString) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
        // The fragment's simple class name is used as its tag; commitInternal(true) allows the
        // commit after state has been saved.
        fragmentTransaction.replace(R.id.main_container, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * With force false, the current fragment's type is checked first: FragmentFolder counts as 7,
     * FragmentVideo as 4 and anything else as 3, and a match returns without replacing. For
     * example, viewType 4 while a FragmentVideo is showing does nothing, while viewType 7 swaps in
     * a new FragmentFolder.
     */
    public final void applyViewType(int viewType, boolean force) {
        if (!force) {
            Fragment fragmentVideo = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragmentVideo != null) {
                int lastViewType = 3;
                if (fragmentVideo instanceof FragmentFolder) {
                    lastViewType = 7;
                } else if (fragmentVideo instanceof FragmentVideo) {
                    lastViewType = 4;
                }
                if (lastViewType == viewType) {
                    return;
                }
            }
        }
        // Only 4 selects FragmentVideo; every other value, 3 included, shows FragmentFolder.
        if (viewType == 4) {
            showFragment(FragmentVideo.newInstance(-1, null, false), false);
        } else {
            showFragment(new FragmentFolder(), false);
        }
    }

    @bus.Subscribe
    public void onVideoStyleChanged(VideoStyleEvent event) {
        // Bus-driven changes never force, so choosing the type already shown keeps the existing
        // fragment.
        applyViewType(event.viewType, false);
    }

}
