/*
 * Runs full-screen video playback on top of the shared PlayerManager. It builds a TextureView,
 * hands its Surface to the player when the texture becomes available, and follows the player
 * through @Subscribe handlers for prepare, item change, progress, play state, errors and completion.
 * bindViews builds one OverlayController holding every gesture, hint, seek, speed, subtitle, queue
 * and timer panel; rotation, the back key and background handling all reach the panels through it.
 * Play state type 1 marks video playback, and finish, pause and background transitions stop or
 * pause the player while recording in autoPlayOnResume whether to restart it. The queue is saved
 * into the instance state and rebuilt through runInBackground and onDataChanged when the player comes
 * back with an empty queue.
 */
package com.prisario.video.activity;

import media.MediaItem;
import media.VideoSet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.yc_2;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.mediaplayer.subtitle.view.SubtitleDragLayout;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.mediaplayer.view.SurfaceOverlayView;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.activity.fragment.FragmentVideoPlayGuide1;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;
import com.prisario.video.bottomDialog.BottomDialogFloatWindowPermission;
import com.prisario.video.dialog.DialogVideoAutoPlay;
import com.prisario.video.mode.video.view.VideoABView;
import com.prisario.video.mode.video.view.VideoDisplayView;
import com.prisario.video.mode.video.view.VideoOverlayView;

import app.db.TabManager;

import app.music.list.ActionClickListener;

import app.ui.tasks.DeferredTask;

import app.task3.RunnableTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import video.overlay.BrightnessOverlay;
import video.overlay.CaptureOverlay;
import video.overlay.ContinuePlayOverlay;
import video.overlay.VideoFramePreview;
import video.overlay.HintOverlay;
import video.overlay.OverlayController;
import app.video.overlay.VolumeOverlay;
import video.overlay.SeekOverlay;
import video.overlay.SleepTimerOverlay;
import video.overlay.SleepTimerPanel;
import video.overlay.SpeedOverlay;
import video.overlay.SubtitlePanel;
import video.overlay.VideoOverlay;
import video.overlay.VideoQueueOverlay;

import app.playback.PlayerManager;
import app.playback.SleepTimer;

import app.platform.Clock;

import app.support.AppHelper;

import app.holder.BooleanHolder;
import app.holder.IntHolder;
import app.holder.ObjectHolder;
import playstate.PlayErrorEvent;
import app.holder.ResetEvent;
import app.holder.SelectedItem;

import data.model.ConfigHolder;

import app.player.PlayerController;
import app.player.TrackHolder;

import app.video.list.PlayActivityRunnable;


import app.events.MainThreadBus;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import ui.tagedit.MainTaskRunnable;

import app.player2.AppSettings;
import app.player2.VideoScaler;

import app.model.AdSlot;
import app.model.OffsetChangedEvent;
import app.model.RequestState;
import app.model.SubtitleChangedEvent;

import subtitle.search.SubtitleInfo;

import compat.PlayerCompat;

import theme.color.ThemedActivity;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.helper.AppUtils;

import background.BackgroundPlayEvent;

import state.SavedVideoState;

import audio.mp3.music.player.R;

import util.StringUtils;

import bus.Subscribe;

/**
 * Implements SurfaceTextureListener for its own TextureView, so surface creation decides when the
 * player gets a render target.
 */
public class VideoPlayActivity extends ThemedActivity implements TextureView.SurfaceTextureListener {

    public static final int REQUEST_NONE = 0;
    /**
     * Replaced by each call to recreateTextureView, which also clears the old view's listener.
     * Read this field each time rather than keeping a reference, because a replaced view no longer
     * reports surface events here.
     */
    public TextureView textureView;

    /**
     * 是否按照比例缩放
     */
    public boolean keepAspect = false;

    /**
     * Index into overlayView.aspectRatioIcons and aspectRatioNames. recreateTextureView reloads it
     * from "video_aspect_ratio" when the remember setting is on and sets it to 0 otherwise.
     */
    public int aspectRatioMode = 0;

    /**
     * The float passed with the mode to VideoScaler.applyZoom. It goes back to 1.0 whenever
     * applyAspectRatio is forced, which onMediaPrepared always does.
     */
    public float playbackSpeed = 1.0f;

    /**
     * 是否是首次播放
     */
    public boolean firstPrepare = true;
    /**
     * Found in bindViews. The subtitle event handlers dereference subtitleView directly, so they
     * rely on bindViews having run first.
     */
    public SubtitleDragLayout subtitleDragLayout;
    public SubtitleView subtitleView;
    /**
     * Built once in bindViews and not replaced. Most handlers and lifecycle methods dereference it
     * without a check, so bindViews must run before them; only onDestroy tests it for null.
     */
    public OverlayController controller;
    public LinearLayout nativeAdParent;
    public NativeAdsContainer nativeAdContainer;
    public long lastSeekTime;
    /**
     * onMediaItemChanged compares its data with the incoming item to decide whether the surface
     * and prepare state must be reset, so it must be non-null before the first item-change event.
     */
    public MediaItem currentMedia = null;
    public FrameLayout playerParent;
    /**
     * Filled instead of running the normal error handling when a playback error arrives while the
     * first-run guide is showing.
     */
    public DeferredTask pendingTask;
    /**
     * Registered in bindViews and unregistered in onDestroy. The null check in onDestroy covers an
     * activity destroyed before bindViews ran.
     */
    public yc_2 closeDialogReceiver;
    public int lastOrientation;
    public View nightModeCoverView;
    /**
     * Set when onActivityResult sees request code 10119. onRestart reads it together with
     * AppUtils.debugEnabled.
     */
    public boolean returnedFromPermission = false;
    /**
     * Set by backgroundPlay when the screen was stopped with no panel or More fragment open.
     * onResume then offers the auto-play dialog.
     */
    public boolean shouldAskAutoPlay;
    /**
     * Makes backgroundPlay act on the background-play preference once per trip to the background.
     * onResume clears it so the next trip is evaluated again.
     */
    public boolean backgroundPlayChecked;

    /**
     * The autoPlay extra is read back in tryRestoreState into autoPlayOnResume, and onResume uses
     * that flag to start playback.
     */
    public static void launch(Context context, boolean autoPlay) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_AUTO_PLAY", autoPlay);
        // Add NEW_TASK flag when launching from non-Activity context (e.g. Service)
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only in the video play state (type 1) does finishing tear playback down. It replaces the
     * surface setting with Clock.createDefault(), pauses, turns A-B repeat off, stores the position and
     * cancels the sleep timer. The position is read after pausing, so it is the point where
     * playback actually stopped.
     */
    @Override
    public final void finish() {
        if (PlayerManager.getInstance().getPlayState().state == 1) {
            PlayerManager.getInstance().setAudioEffect(Clock.createDefault());
            PlayerManager.getInstance().pause();
            PlayerManager.getInstance().setAbRepeat(false);
            PlayerManager.getInstance().saveTrackPosition(PlayerManager.getInstance().playerController.getPosition());
            PlayerManager.getInstance().cancelSleepTimer();
        }
        super.finish();
    }

    /**
     * True when the seek bar holds exactly two markers. VideoABView uses it to enable its apply
     * button, so the button is disabled with zero or one marker.
     */
    public final boolean hasTwoItems() {
        return controller.overlayView.seekBar.rangePoints.size() == 2;
    }

    /**
     * Any exception during the lookup or the cast, such as a fragment of another type in the
     * container, yields null. Callers therefore need only a null or instanceof check.
     */
    public final BaseVideoFragment getControllerFragment() {
        try {
            return (BaseVideoFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The fragment is tagged with its simple class name. Within this class, addBack is true when
     * the More fragment is re-shown after rotation and false for the first-run guide.
     */
    public final void showControllerFragment(BaseVideoFragment fragment, boolean addBack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = StringUtils.beginTransaction(fragmentManager, fragmentManager);
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        if (addBack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_play;
    }

    /**
     * Removes the old TextureView after clearing its listener, so its surface teardown no longer
     * reaches this activity. A fresh view is inserted at index 0 of playerParent, beneath the
     * other children. Called from bindViews, on multi-window changes and when a different item
     * arrives.
     */
    public final void recreateTextureView() {
        TextureView textureView = this.textureView;
        if (textureView != null && textureView.getParent() != null) {
            textureView.setSurfaceTextureListener(null);
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = new TextureView(this);
        // The view starts at 200dp high. applyAspectRatio passes this view to
        // VideoScaler.applyZoom on every prepare.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 200.0f));
        lp.gravity = Gravity.CENTER;
        textureView.setLayoutParams(lp);
        playerParent.addView(textureView, 0);
        // Every rebuild resets the aspect mode: the saved mode when remembering is enabled,
        // otherwise 0.
        aspectRatioMode = AppSettings.getInstance().preferences.getBoolean("video_setting_remember_aspect_ratio", false) ? AppSettings.getInstance().preferences.getInt("video_aspect_ratio", 0) : 0;
        textureView.setSurfaceTextureListener(this);
        // Kept fully transparent until onMediaPrepared sets alpha to 1, so nothing is shown from
        // the surface before the media is ready.
        textureView.setAlpha(0.0f);
        this.textureView = textureView;
    }

    /**
     * Hides the A-B repeat view, or shows it reset to its display layout with the reset container
     * gone. Showing it enables apply only when both points exist. If A-B repeat is off and the B
     * label still reads "B", the end point is marked as unset.
     */
    public final void setOverlayShown(boolean visible) {
        VideoOverlayView overlayView = controller.overlayView;
        overlayView.temporarilyVisible = visible;
        VideoABView abView = overlayView.abView;
        abView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            abView.displayRootLayout.setVisibility(View.VISIBLE);
            abView.resetContainer.setVisibility(View.GONE);
            abView.applyText.setEnabled(abView.playActivity.hasTwoItems());
            abView.restoreOnClose = false;
            if (!PlayerManager.getInstance().abRepeatOn && "B".equals(abView.textRepeatB.getText().toString())) {
                abView.endPointSet = false;
            }
        }
    }

    /**
     * forceSetParams resets the scale to 1.0 before zooming; onMediaPrepared forces it, while
     * rotation reapplies the current scale. mode must be a valid index into the icon and name
     * arrays. The mode is persisted only while the remember setting is on, and the icon updates
     * only if the overlay has one.
     */
    public final void applyAspectRatio(int mode, boolean forceSetParams, boolean toast) {
        if (forceSetParams) {
            playbackSpeed = 1.0f;
        }

        aspectRatioMode = mode;

        if (AppSettings.getInstance().preferences.getBoolean("video_setting_remember_aspect_ratio", false)) {
            StringUtils.putInt(AppSettings.getInstance().preferences, "video_aspect_ratio", aspectRatioMode);
        }

        VideoScaler.applyZoom(this, textureView, aspectRatioMode, playbackSpeed, keepAspect);
        VideoOverlayView overlayView = controller.overlayView;
        ImageView aspectIcon = overlayView.scaleButton;
        if (aspectIcon != null) {
            aspectIcon.setImageResource(overlayView.RATIO_ICONS[aspectRatioMode]);
            if (toast) {
                OverlayController overlayController = overlayView.controller;
                String hint = overlayView.getContext().getString(overlayView.RATIO_TITLES[aspectRatioMode]);
                HintOverlay hintOverlay = overlayController.hintOverlay;
                hintOverlay.show();
                hintOverlay.hintText.setText(hint);
                // Any pending hide is removed before reposting, so repeated changes each keep the
                // hint up for a full 500 ms.
                RunnableTask hideRunnable = hintOverlay.hideRunnable;
                if (hideRunnable != null) {
                    hintOverlay.hintText.removeCallbacks(hideRunnable);
                }
                hintOverlay.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
                hintOverlay.hintText.postDelayed(hideRunnable, 500L);
            }
        }
    }

    /**
     * Rotation is handled without recreating the activity. Panels re-lay out their content, the
     * sleep panel is reopened, and the aspect mode is reapplied without resetting the scale.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int ori = newConfig.orientation;

        OverlayController controller = this.controller;
        controller.overlayView.onConfigurationChanged(newConfig);
        controller.lyricPanel.updateLayoutForOrientation(newConfig);
        SpeedOverlay speedOverlay = controller.speedPanel;
        LinearLayout speedLayout = speedOverlay.container;
        // A null content layout means the panel has nothing to re-lay out, so it is skipped.
        if (speedLayout != null) {
            speedOverlay.updateMargins(speedLayout);
        }
        ContinuePlayOverlay continuePlayOverlay = controller.callback;
        LinearLayout continueLayout = continuePlayOverlay.layout;
        if (continueLayout != null) {
            continuePlayOverlay.applyBottomMargin(continueLayout);
        }
        CaptureOverlay captureOverlay = controller.settingsPanel;
        LinearLayout captureLayout = captureOverlay.bottomLayout;
        if (captureLayout != null) {
            captureOverlay.applyBottomMargin(captureLayout);
        }
        VideoOverlay sleepPanel = controller.sleepPanel;
        // Re-show an open panel so it picks up the new orientation
        if (sleepPanel.isAttached()) {
            sleepPanel.hide();
            sleepPanel.show();
        }
        // Passes false for forceSetParams so a rotation keeps the current scale, and false for
        // toast so no hint appears.
        applyAspectRatio(aspectRatioMode, false, false);

        // An open More fragment is popped through onBackPressed and added again, so it is rebuilt
        // for the new orientation.
        if (getControllerFragment() != null && getControllerFragment() instanceof FragmentVideoPlayMore) {
            onBackPressed();
            showControllerFragment(new FragmentVideoPlayMore(), true);
        }
    }

    /**
     * Clears the player's surface first, then builds a new TextureView; its
     * onSurfaceTextureAvailable callback hands the player the new surface.
     */
    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);

        PlayerManager.getInstance().setAudioEffect(Clock.withSurface(null));
        recreateTextureView();
    }

    /**
     * A non-null key means the download produced a subtitle path. Either way, the toast names the
     * title taken from the secondary SubtitleInfo. Only a saved path is then passed with the media
     * to d_2.setSubtitle; a failed download leaves the video's subtitle as it was.
     */
    @Subscribe
    public void onSubtitleDownloadResult(RequestState connectRecord) {
        String subPath = connectRecord.key;
        SubtitleInfo primarySubtitleInfo = connectRecord.secondary;
        String toastMessage = subPath != null ? getString(R.string.video_subtitle_download_succeed, primarySubtitleInfo.title) : getString(R.string.video_subtitle_download_failed, primarySubtitleInfo.title);
        ViewUtils.showToast(this, toastMessage);
        if (subPath != null) {
            com.bumptech.glide.d_2.setSubtitle(connectRecord.primary.filter, subPath);
        }
    }

    /**
     * Remaining time is track duration minus current position. For example, a duration of 600000
     * and a position of 450000 give 150000 for AppHelper.formatDuration.
     */
    public final void showRemainingTime() {
        VideoOverlayView overlayView = controller.overlayView;
        overlayView.timingParent.setVisibility(View.VISIBLE);
        overlayView.timingText.setText(AppHelper.formatDuration(PlayerManager.getInstance().getCurrentTrack().duration - PlayerManager.getInstance().playerController.getPosition()));
    }

    /**
     * Dragging the subtitle is enabled only when subtitles are on in the settings and the load
     * result carries format info; a null formatInfo disables it.
     */
    @Subscribe
    public void onSubtitleLoadResult(AdSlot musicConfig) {
        subtitleView.bindMediaItem(musicConfig.adUnit, musicConfig.formatInfo);
        subtitleDragLayout.setEnabled(AppSettings.getInstance().isSubtitleEnabled() && musicConfig.formatInfo != null);
    }

    /**
     * After an offset change, the subtitle view is re-synced to the current player position at
     * once instead of waiting for the next progress event.
     */
    @Subscribe
    public void onSubtitleOffset(OffsetChangedEvent offsetChanged) {
        subtitleView.setCurrentTime(PlayerManager.getInstance().playerController.getPosition());
    }

    /**
     * Colour defaults to opaque white and size to 18sp. bindViews also calls this directly to
     * apply the initial style.
     */
    @Subscribe
    public void onSubtitleSettingChanged(SubtitleChangedEvent subtitleChanged) {
        subtitleView.setTextColor(AppSettings.getInstance().preferences.getInt("subtitle_color", 0xFFFFFFFF));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getInstance().preferences.getInt("subtitle_size", 18));
        subtitleView.setVisibility(AppSettings.getInstance().isSubtitleEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Progress events drive subtitle timing. While the sleep timer is on, they also refresh the
     * remaining-time label.
     */
    @Subscribe
    public void onMusicProgressChanged(IntHolder progressChanged) {
        subtitleView.setCurrentTime(progressChanged.value);
        if (PlayerManager.getInstance().sleepTimerOn) {
            showRemainingTime();
        }
    }

    /**
     * When the new item's data differs, the old surface is discarded, the A-B view hidden and
     * firstPrepare set again, so the next prepare may offer resume. The item is marked mediaType 1
     * before the subtitle views are bound to it.
     */
    @Subscribe
    public void onMediaItemChanged(ConfigHolder musicChanged) {
        if (!currentMedia.path.equals(musicChanged.config.path)) {
            recreateTextureView();
            setOverlayShown(false);
            firstPrepare = true;
            keepAspect = false;
        }
        currentMedia = musicChanged.config;
        currentMedia.mediaType = 1;
        if (subtitleDragLayout != null && subtitleView != null) {
            subtitleDragLayout.setMediaItem(currentMedia);
            com.bumptech.glide.d_2.loadSubtitle(currentMedia, subtitleView);
        }
    }

    /**
     * Any play state other than video (type 1) closes this screen.
     */
    @Subscribe
    public void onMediaDisplayChanged(ObjectHolder audioEffectChanged) {
        if (audioEffectChanged.value.state != 1) {
            finish();
        }
    }

    /**
     * finish() tears playback down only if the player is still in the video state.
     */
    @Subscribe
    public void onMediaPlayComplete(ResetEvent playComplete) {
        finish();
    }

    /**
     * While the first-run guide is showing, the error handling is held in pendingTask rather than
     * run over the guide.
     */
    @Subscribe
    public void onMediaPlayComplete(PlayErrorEvent error) {
        if (showingFirstTimeGuide) {
            pendingTask = new DeferredTask(21, this);
        } else {
            com.bumptech.glide.d_2.N(this);
        }
    }

    /**
     * When playback starts while the native ad area is visible, the area is hidden and a follow-up
     * runnable is posted on the ad container. bindViews calls this directly with the current
     * playing state.
     */
    @Subscribe
    public void onMediaPlayStateChanged(BooleanHolder state) {
        subtitleView.setPlaying(state.enabled);
        if (state.enabled && nativeAdParent.getVisibility() == View.VISIBLE) {
            nativeAdParent.setVisibility(View.GONE);
            nativeAdContainer.post(new PlayActivityRunnable(this, 2));
        }
    }

    /**
     * selected comes from onSurfaceTextureAvailable, where it is true when the controller's config
     * state is 1; in that case nothing is done. Example: on the first prepare of an item with
     * lastPosition 1500, the controls hide and, when resume mode is 2, the continue prompt shows.
     * A later prepare of the same item skips this because firstPrepare is then false.
     */
    @Subscribe
    public void onMediaPrepared(SelectedItem musicChanged) {
        if (!musicChanged.selected) {
            if (musicChanged.item.startTime > 1000 && firstPrepare) {
                OverlayController controller = this.controller;
                controller.overlayView.hideOverlay(true);
                if (AppSettings.getInstance().getResumePlayVideo() == 2) {
                    controller.callback.show();
                }
            }
            // The aspect ratio is forced with scale 1.0 before the texture is made visible, so the
            // first frame shown already has its final size.
            applyAspectRatio(aspectRatioMode, true, false);
            textureView.setAlpha(1.0f);
            firstPrepare = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shows the auto-play dialog when backgroundPlay flagged it, the preference allows it and
        // overlay drawing is permitted. It then clears the preference so later resumes skip the
        // dialog.
        if (shouldAskAutoPlay && AppSettings.getInstance().preferences.getBoolean("key_ask_auto_play", true) && Settings.canDrawOverlays(this)) {
            new DialogVideoAutoPlay().show(getSupportFragmentManager(), "DialogVideoAutoPlay");
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "key_ask_auto_play", false);
        }
        VideoOverlayView view = controller.overlayView;
        // Fullscreen is re-entered unless the overlay controls are on screen.
        if (view == null || !view.controlsVisible) {
            VideoScaler.setFullscreen(this, true);
        }
        backgroundPlayChecked = false;
        // Restarts playback that onPause or backgroundPlay interrupted, clearing the flag so it
        // fires once.
        if (PlayerManager.getInstance().getPlayState().state == 1 && autoPlayOnResume) {
            autoPlayOnResume = false;
            PlayerManager.getInstance().play();
        }
    }

    @Override
    public final void bindViews(View view, Bundle state) {
        VideoScaler.setFullscreen(this, true);
        // Setting 1 locks sensor portrait, 2 locks sensor landscape, and any other value lets the
        // sensor choose freely.
        int screenOrientation = AppSettings.getInstance().getScreenOrientation();
        if (screenOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (screenOrientation != 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        subtitleDragLayout = findViewById(R.id.player_subtitle_drag_layout);
        subtitleView = findViewById(R.id.player_subtitle_view);

        VideoOverlayView videoOverlay = findViewById(R.id.video_overlay_view);
        VideoDisplayView displayView = findViewById(R.id.video_display_view);
        SurfaceOverlayView surfaceOverlay = findViewById(R.id.surface_overlay_view);

        // The controller and every overlay are built and linked here by hand: views point to the
        // controller and the controller holds all panels. Later code reaches every panel through
        // this object.
        OverlayController videoOverlayhandler = new OverlayController();
        videoOverlayhandler.touchStarted = false;
        videoOverlayhandler.scrollDistance = 0.0f;
        videoOverlayhandler.activity = this;
        videoOverlayhandler.overlayView = videoOverlay;
        videoOverlay.setController(videoOverlayhandler);
        videoOverlay.setDisplayView(displayView);
        videoOverlayhandler.handler = new TabManager(4);
        videoOverlayhandler.handler.tabLayout = videoOverlayhandler;
        videoOverlayhandler.seekBarPanel = new BrightnessOverlay(this);
        VolumeOverlay progressOverlay = new VolumeOverlay(this);
        videoOverlayhandler.progressOverlay = progressOverlay;
        VideoFramePreview gestureOverlay = new VideoFramePreview(this);
        gestureOverlay.overlayView2 = videoOverlay;
        videoOverlayhandler.overlayHolder = gestureOverlay;
        videoOverlayhandler.surfaceOverlay = surfaceOverlay;
        surfaceOverlay.setOnSurfaceTouchListener(videoOverlayhandler);
        videoOverlayhandler.settingsPanel = new CaptureOverlay(this);
        SpeedOverlay speedOverlay = new SpeedOverlay(this);
        speedOverlay.speed = 100;
        videoOverlayhandler.speedPanel = speedOverlay;
        videoOverlayhandler.aspectPanel = new SleepTimerOverlay(this);
        ContinuePlayOverlay continuePlayOverlay = new ContinuePlayOverlay(this);
        continuePlayOverlay.hideRunnable = new RunnableTask(7, continuePlayOverlay);
        videoOverlayhandler.callback = continuePlayOverlay;
        VideoQueueOverlay videoQueueOverlay = new VideoQueueOverlay(this);
        videoOverlayhandler.lyricPanel = videoQueueOverlay;
        SubtitlePanel subtitlePanel = new SubtitlePanel(this);
        videoOverlayhandler.subtitlePanel = subtitlePanel;
        HintOverlay hintOverlay = new HintOverlay(this);
        hintOverlay.hideRunnable = new RunnableTask(13, hintOverlay);
        videoOverlayhandler.hintOverlay = hintOverlay;
        // The second constructor argument separates the forward overlay (0) from the rewind
        // overlay (1). Both start with no accumulated seeks and firstSeek set.
        SeekOverlay forwardSeekOverlay = new SeekOverlay(this, 0);
        forwardSeekOverlay.seekCount = 0;
        forwardSeekOverlay.startPosition = 0L;
        forwardSeekOverlay.needReset = true;
        forwardSeekOverlay.hideTask = new RunnableTask(8, forwardSeekOverlay);
        videoOverlayhandler.forwardSeekOverlay = forwardSeekOverlay;
        SeekOverlay rewindSeekOverlay = new SeekOverlay(this, 1);
        rewindSeekOverlay.seekCount = 0;
        rewindSeekOverlay.startPosition = 0L;
        rewindSeekOverlay.needReset = true;
        rewindSeekOverlay.hideTask = new RunnableTask(9, rewindSeekOverlay);
        videoOverlayhandler.rewindSeekOverlay = rewindSeekOverlay;
        videoOverlayhandler.sleepPanel = new SleepTimerPanel(this);
        // Controls start hidden. The controller is published to the field only after every panel
        // is in place.
        videoOverlayhandler.setControlsShown(false, false);
        controller = videoOverlayhandler;

        // The queue and subtitle panels receive events directly, and onDestroy unregisters both.
        MainThreadBus.getInstance().register(videoQueueOverlay);

        MediaItem playingMusic = PlayerManager.getInstance().getCurrentTrack();
        // The subtitle panel gets the current track before it registers, so it has state before
        // any event arrives.
        subtitlePanel.onMusicChanged(new ConfigHolder(playingMusic));
        MainThreadBus.getInstance().register(subtitlePanel);

        // A stored brightness of -1, the default, means nothing is saved, so the window keeps the
        // system brightness.
        if (AppSettings.getInstance().preferences.getBoolean("video_setting_remember_brightness", true)) {
            float value = AppSettings.getInstance().preferences.getFloat("preference_play_brightness", -1f);
            if (value >= 0.0f) {
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.screenBrightness = value;
                        window.setAttributes(attributes);
                        AppSettings.getInstance().preferences.edit().putFloat("preference_play_brightness", value).apply();
                    }
                }
            }
        }
        nativeAdParent = findViewById(R.id.player_native_ad_container_parent);
        nativeAdContainer = findViewById(R.id.player_native_ad_container);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nativeAdContainer.getLayoutParams();
        // The ad box is sized from the smaller screen side. For example, a side of 1080 gives 720
        // wide and 540 high.
        lp.width = ViewUtils.getSmallerSide(this) * 2 / 3;
        lp.height = ViewUtils.getSmallerSide(this) / 2;
        nativeAdContainer.setLayoutParams(lp);
        findViewById(R.id.image_close_native_ad).setOnClickListener(new ActionClickListener(20, this));

        playerParent = findViewById(R.id.player_parent);
        nightModeCoverView = view.findViewById(R.id.night_mode_cover_view);
        nightModeCoverView.setVisibility(View.GONE);
        // Must follow the playerParent lookup, because the new TextureView is added to that
        // layout.
        recreateTextureView();

        // Pushes the current play state through the handler directly, so the ad area and subtitle
        // view match it before any event arrives. subtitleView and nativeAdParent are already
        // found at this point.
        boolean playing = PlayerManager.getInstance().playerController.isPlaying();
        BooleanHolder playStateEvent = new BooleanHolder();
        playStateEvent.enabled = playing;
        onMediaPlayStateChanged(playStateEvent);

        // Set before the first item-change event, which compares against it.
        currentMedia = PlayerManager.getInstance().getCurrentTrack();

        // The first-run flag is cleared before the guide is shown, so the guide appears on only
        // one launch. showingFirstTimeGuide then holds playback errors back.
        if (AppSettings.getInstance().preferences.getBoolean("first_time_video", true)) {
            StringUtils.putBoolean(AppSettings.getInstance().preferences, "first_time_video", false);
            showingFirstTimeGuide = true;
            showControllerFragment(new FragmentVideoPlayGuide1(), false);
        }

        // Joins SleepTimer's activity list without duplicates if views are bound again; onDestroy
        // removes it.
        ArrayList activities = SleepTimer.getInstance().activities;
        if (!activities.contains(this)) {
            activities.add(this);
        }

        // Without remember-subtitle, colour and size return to -1 and 18 on every launch. -1 is
        // the same int as the 0xFFFFFFFF default read in onSubtitleSettingChanged.
        if (!AppSettings.getInstance().isRememberSubtitle()) {
            AppSettings.getInstance().preferences.edit().putInt("subtitle_color", -1).apply();
            StringUtils.putInt(AppSettings.getInstance().preferences, "subtitle_size", 18);
        }
        onSubtitleSettingChanged(new SubtitleChangedEvent());

        if (subtitleDragLayout != null && subtitleView != null) {
            subtitleDragLayout.setMediaItem(currentMedia);
            currentMedia.mediaType = 1;
            com.bumptech.glide.d_2.loadSubtitle(currentMedia, subtitleView);
        }

        closeDialogReceiver = new yc_2(3);
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // From API 26 the receiver is registered through PlayerCompat.registerReceiver; older
        // versions use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlayerCompat.registerReceiver(this, closeDialogReceiver, filter);
        } else {
            registerReceiver(closeDialogReceiver, filter);
        }
    }

    @Override
    public final void applyWindowStyle(ThemeProvider theme) {
        ThemeManager.getInstance().applyTheme(contentView, this);
    }

    /**
     * The argument is not used; the result depends only on the VideoSet built here with id -9.
     */
    @Override
    public final Object prepareData(Object arg) {
        VideoSet videoSet = new VideoSet(-9);
        return l1_2.B(1, videoSet, false);
    }

    /**
     * Restores the queue only when the loaded list has the same size as the saved one; for
     * example, saved 12 and loaded 12 succeeds, while any mismatch leaves the player untouched.
     * The saved index goes to replaceQueue, and a task carrying the saved state runs 500 ms later.
     */
    @Override
    public final void onDataChanged(Object arg, Object data) {
        List list = (List) data;
        SavedVideoState savedState = (SavedVideoState) arg;
        if (savedState.queueSize == list.size()) {
            PlayerManager.getInstance().queryText = savedState.query;
            PlayerManager.getInstance().replaceQueue(savedState.index, 0, list);
            TaggedHolder.getInstance().postDelayed2(new MainTaskRunnable(this, 15, savedState), 500L);
        }
    }

    /**
     * While the fragment back stack has entries, the default back handling runs. Otherwise back closes one open
     * panel, and the activity's own back runs only when no panel is attached.
     */
    @Override
    public final void onBackPressed() {
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if (size > 0) {
            super.onBackPressed();
            return;
        }

        OverlayController controller = this.controller;
        VideoOverlay sleepTimerPanel = controller.sleepPanel;
        SubtitlePanel subtitlePanel = controller.subtitlePanel;
        CaptureOverlay captureOverlay = controller.settingsPanel;
        ContinuePlayOverlay continuePlayOverlay = controller.callback;
        SleepTimerOverlay sleepTimerOverlay = controller.aspectPanel;
        VideoOverlay speedOverlay = controller.speedPanel;
        VideoOverlay videoQueueOverlay = controller.lyricPanel;

        // Panels are checked in a fixed priority: queue, speed, aspect, continue prompt, capture,
        // subtitle, then sleep. Only the first attached one closes per press.
        if (videoQueueOverlay.isAttached()) {
            controller.lyricPanel.hide();
        } else if (speedOverlay.isAttached()) {
            controller.speedPanel.hide();
        } else if (sleepTimerOverlay.isAttached()) {
            controller.aspectPanel.hide();
        } else if (continuePlayOverlay.isAttached()) {
            controller.callback.hide();
        } else if (captureOverlay.isAttached()) {
            controller.settingsPanel.hide();
        } else if (subtitlePanel.isAttached()) {
            controller.subtitlePanel.hide();
        } else if (sleepTimerPanel.isAttached()) {
            controller.sleepPanel.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Undoes the registrations made in bindViews: panel event subscriptions, the broadcast
     * receiver and the SleepTimer list entry.
     */
    @Override
    public final void onDestroy() {
        OverlayController controller = this.controller;
        if (controller != null) {
            MainThreadBus.getInstance().unregister(controller.lyricPanel);
            MainThreadBus.getInstance().unregister(controller.subtitlePanel);
        }
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
        SleepTimer.getInstance().activities.remove(this);
        super.onDestroy();
    }

    /**
     * Volume keys are always consumed. With the More fragment open, they step its seek bar by
     * volumeStep and report the change as user-made. For example, progress 40 and step 5 give 45
     * on up and 35 on down. Otherwise the controller adjusts the volume.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (getControllerFragment() != null && getControllerFragment() instanceof FragmentVideoPlayMore) {
                FragmentVideoPlayMore more = (FragmentVideoPlayMore) getControllerFragment();
                int progress = more.voiceSeekBar.getProgress() + more.volumeStep;
                more.voiceSeekBar.setProgress(progress);
                more.onSeekProgress(more.voiceSeekBar, progress, true);
                return true;
            }
            controller.adjustVolume(true);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (getControllerFragment() != null && getControllerFragment() instanceof FragmentVideoPlayMore) {
                FragmentVideoPlayMore more = (FragmentVideoPlayMore) getControllerFragment();
                int progress = more.voiceSeekBar.getProgress() - more.volumeStep;
                more.voiceSeekBar.setProgress(progress);
                more.onSeekProgress(more.voiceSeekBar, progress, true);
                return true;
            }
            controller.adjustVolume(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SavedVideoState savedState = new SavedVideoState();
        savedState.query = PlayerManager.getInstance().queryText;
        // Captures the query, queue size, index, playing flag and position together, so
        // onDataChanged can compare the reloaded list against queueSize.
        int count = ((ArrayList) PlayerManager.getInstance().currentQueue.a).size();
        savedState.queueSize = count;
        savedState.index = PlayerManager.getInstance().getCurrentIndex();
        boolean isPlaying = PlayerManager.getInstance().playerController.isPlaying();
        savedState.playing = isPlaying;
        savedState.position = PlayerManager.getInstance().playerController.getPosition();

        // State is written only for a non-empty queue, so a restore after an empty queue finds
        // nothing to reload.
        if (count > 0) {
            outState.putParcelable("last_video_saved_state", savedState);
        }
    }

    /**
     * Prepares the window before the base restore: translucent bars are cleared, bar colours set
     * transparent and layout extended behind navigation. From API 28 the cutout setting comes from
     * LayoutParamsHelper; on API 26 and 27 for one manufacturer, a vendor LayoutParamsEx class is
     * used through reflection. Reflection failures are only logged. Always returns false.
     */
    @Override
    public final boolean tryRestoreState(Bundle state) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int ui = win.getDecorView().getSystemUiVisibility() | 0x700;
        win.getDecorView().setSystemUiVisibility(ui);
        win.addFlags(Integer.MIN_VALUE);

        win.setStatusBarColor(Color.TRANSPARENT);
        win.setNavigationBarColor(Color.TRANSPARENT);
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(flags);
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
        } else if (currentVersion >= Build.VERSION_CODES.O && Build.MANUFACTURER.contains("HUAWEI")) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                try {
                    Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor constructor = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                    Object layoutParamsExObj = constructor.newInstance(lp);
                    Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                    method.invoke(layoutParamsExObj, 65536);
                } catch (Exception e) {
                    Log.e("test", "other Exception");
                }
            }
        }
        if (getIntent() != null) {
            // Outside the video state the player's surface is cleared first, so the next available
            // texture supplies the new one.
            if (PlayerManager.getInstance().getPlayState().state != 1) {
                PlayerManager.getInstance().setAudioEffect(Clock.withSurface(null));
            }
            // Overwrites the field's default of true, so a launch without the extra does not
            // auto-play.
            autoPlayOnResume = getIntent().getBooleanExtra("KEY_AUTO_PLAY", false);
        }
        super.tryRestoreState(state);
        return false;
    }

    /**
     * Reloads the saved queue only when the player's queue is empty; otherwise the live queue wins
     * over the saved one.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SavedVideoState savedState = savedInstanceState.getParcelable("last_video_saved_state");

        if (savedState != null && ((ArrayList) PlayerManager.getInstance().currentQueue.a).size() == 0) {
            runInBackground(savedState);
        }
    }

    public boolean wasPaused = false;

    /**
     * When the video is playing, it is stopped and flagged so onResume starts it again.
     */
    @Override
    public final void onPause() {
        if (PlayerManager.getInstance().getPlayState().state == 1 && PlayerManager.getInstance().playerController.isPlaying()) {
            autoPlayOnResume = true;
            PlayerManager.getInstance().pause();
        }
        wasPaused = false;
        super.onPause();
    }

    /**
     * When the screen is stopped with overlay permission and no panel or More fragment open,
     * shouldAskAutoPlay is set for the next resume. Each panel is null-checked because this
     * handler can run whenever the event arrives.
     */
    @Subscribe
    public void backgroundPlay(BackgroundPlayEvent eventBusFunction) {
        if (!isResumed && Settings.canDrawOverlays(this)) {
            boolean showDots = true;
            if (controller.speedPanel != null && controller.speedPanel.isAttached()) showDots = false;
            if (controller.subtitlePanel != null && controller.subtitlePanel.isAttached()) showDots = false;
            if (getControllerFragment() instanceof FragmentVideoPlayMore) showDots = false;
            if (controller.lyricPanel != null && controller.lyricPanel.isAttached()) showDots = false;
            if (controller.settingsPanel != null && controller.settingsPanel.isAttached()) showDots = false;
            if (controller.aspectPanel != null && controller.aspectPanel.isAttached()) showDots = false;
            if (controller.sleepPanel != null && controller.sleepPanel.isAttached()) showDots = false;

            if (showDots) {
                shouldAskAutoPlay = true;
            }
        }
        // Once per background trip, the preference chooses what happens. 1 opens the float window,
        // or the permission sheet when overlay drawing is not allowed. 0 pauses and remembers to
        // resume if it was playing. 2 applies a Clock(3, 8, null) setting and pauses only if not
        // playing. Other values do nothing.
        if (!backgroundPlayChecked) {
            backgroundPlayChecked = true;
            int type = AppSettings.getInstance().preferences.getInt("setting_background_play", 0);
            switch (type) {
                case 1:
                    if (Settings.canDrawOverlays(this)) {
                        PlayerManager.getInstance().showFloatWindow(false);
                    } else {
                        new BottomDialogFloatWindowPermission().show(getSupportFragmentManager(), "DialogFloatWindowPermissionDialogFloatWindowPermission");
                    }
                    break;
                case 0:
                    if (PlayerManager.getInstance().playerController.isPlaying()) {
                        autoPlayOnResume = true;
                    }
                    PlayerManager.getInstance().pause();
                    wasPaused = false;
                    break;
                case 2:
                    PlayerManager.getInstance().setAudioEffect(new Clock(3, 8, null));
                    if (!PlayerManager.getInstance().playerController.isPlaying()) {
                        PlayerManager.getInstance().pause();
                    }
                    break;
            }
        }
    }


    /**
     * Set by onPause and backgroundPlay when they interrupt playback and by tryRestoreState from
     * the launch extra; onResume consumes and clears it.
     */
    public boolean autoPlayOnResume = true;
    /**
     * Set when the first-run guide is shown. While it is true, playback errors go into
     * pendingTask.
     */
    public boolean showingFirstTimeGuide;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10119 marks the return, and onRestart acts on it.
        if (requestCode == 10119) {
            returnedFromPermission = true;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A permission result for request code 12302 closes the screen whatever was granted.
        if (requestCode == 12302) {
            finish();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Clearing AppUtils.debugEnabled makes the follow-up run once; it is posted on the root
        // view 500 ms after restart.
        if (returnedFromPermission && AppUtils.debugEnabled) {
            AppUtils.debugEnabled = false;
            contentView.postDelayed(new PlayActivityRunnable(this, 0), 500L);
        }
    }

    /**
     * Size changes are ignored; sizing happens through applyAspectRatio.
     */
    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    /**
     * Outside the video state the screen closes. Otherwise the texture is wrapped in a Surface and
     * handed to the player. The controller's TrackHolder state is read under its lock, because
     * another thread may update it. Any state other than 1 runs the prepare path at once, so an
     * item prepared before the surface existed still gets its aspect ratio and a visible texture.
     */
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        if (PlayerManager.getInstance().getPlayState().state == 1) {
            Surface surface = new Surface(st);
            PlayerManager.getInstance().setAudioEffect(Clock.withSurface(surface));
            MediaItem currentMusic = PlayerManager.getInstance().getCurrentTrack();
            // The cast assumes the controller's player is a PlayerController; any other player
            // type throws a ClassCastException here.
            TrackHolder config = ((PlayerController) PlayerManager.getInstance().playerController.controller).config;
            boolean selected;
            synchronized (config) {
                selected = !(config.state != 1);
            }
            onMediaPrepared(new SelectedItem(currentMusic, selected));
        } else {
            finish();
        }
    }

}
