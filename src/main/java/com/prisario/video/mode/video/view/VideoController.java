/*
 * Connects the video surface's touch gestures and the overlay panels to the player and its
 * activity. Seek drags, brightness and volume drags, pinch scaling, double taps and single taps
 * from SurfaceOverlayView are turned into seeks, overlay updates and calls on the activity. A drag
 * seek relies on the call order onDown, onScroll and onTouchUp: onDown clears seekTarget and
 * seeking, onScroll builds up the target, and onTouchUp applies it. The controller also owns the
 * overlay panels. It opens them on request, closes the topmost one on back, and forwards stop,
 * resume and configuration changes to them.
 */
package com.prisario.video.mode.video.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.SurfaceOverlayView;
import com.prisario.video.activity.VideoPlayActivity;

import app.video.fragment.VideoPlayerMoreFragment;
import math.MathUtil;
import app.video.overlay.BrightnessOverlay;
import app.video.overlay.ContinuePlayOverlay;
import app.video.overlay.FastForwardOverlay;
import app.video.overlay.FramePreviewOverlay;
import app.video.overlay.RewindOverlay;
import app.video.overlay.SleepOverlay;
import app.video.overlay.SpeedOverlay;
import app.video.overlay.SubtitleController;
import app.video.overlay.SubtitleOverlay;
import app.video.overlay.VolumeOverlay;
import player.VideoPlayer;
import app.thumbnail.ThumbnailLoader;
import util.DensityUtils;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.video.ui.VideoDisplayHelper;
import app.video.ui.VideoSettings;

public class VideoController implements ThumbnailLoader.FrameListener,
        SurfaceOverlayView.OnSurfaceTouchListener {
    private VideoPlayActivity activity;

    private VideoOverlayView overlayView;
    private FramePreviewOverlay previewController;
    private VolumeOverlay timerController;
    private BrightnessOverlay volumeController;
    private SurfaceOverlayView surfaceOverlay;
    private ThumbnailLoader actionDispatcher;
    private boolean seeking = false;
    /**
     * Target position in ms of a drag seek. A value of -1 means no seek has started since the last
     * onDown.
     */
    private int seekTarget;
    private ContinuePlayOverlay continuePlayOverlay;
    private QueueOverlay queueOverlay;
    private SpeedOverlay speedOverlay;
    private SleepOverlay sleepOverlay;
    private SubtitleOverlay subtitleOverlay;
    private CaptureOverlay captureOverlay;
    private SleepTimerPanel sleepPanel;
    private FastForwardOverlay fastForwardOverlay;
    private RewindOverlay rewindOverlay;
    /**
     * Sum of horizontal movement for action 1 scrolls, reset each time it reaches the 0.1
     * threshold.
     */
    private float scrollDistance = 0;
    private boolean locked;
    private SubtitleController subtitleController;

    public VideoController(VideoPlayActivity videoPlayActivity, VideoOverlayView videoOverlayView, VideoDisplayView videoDisplayView, SurfaceOverlayView surfaceOverlayView) {
        this.activity = videoPlayActivity;
        this.overlayView = videoOverlayView;
        videoOverlayView.setController(this);
        overlayView.setDisplayView(videoDisplayView);
        this.actionDispatcher = new ThumbnailLoader();
        this.actionDispatcher.setListener(this);
        volumeController = new BrightnessOverlay(videoPlayActivity);
        this.timerController = new VolumeOverlay(videoPlayActivity);
        this.previewController = new FramePreviewOverlay(videoPlayActivity, this.overlayView);
        this.surfaceOverlay = surfaceOverlayView;
        surfaceOverlayView.setOnSurfaceTouchListener(this);
        this.captureOverlay = new CaptureOverlay(videoPlayActivity);
        this.speedOverlay = new SpeedOverlay(videoPlayActivity);
        this.sleepOverlay = new SleepOverlay(videoPlayActivity);
        this.continuePlayOverlay = new ContinuePlayOverlay(videoPlayActivity);
        this.queueOverlay = new QueueOverlay(videoPlayActivity);
        this.subtitleOverlay = new SubtitleOverlay(videoPlayActivity);
        this.subtitleController = new SubtitleController(videoPlayActivity);
        this.rewindOverlay = new RewindOverlay(videoPlayActivity);
        this.fastForwardOverlay = new FastForwardOverlay(videoPlayActivity);
        this.sleepPanel = new SleepTimerPanel(videoPlayActivity);
        // Runs last because setLocked uses overlayView and surfaceOverlay, which must already be
        // set. Passing false as the second argument means no toast is shown.
        setLocked(false, false);
    }

    public void setSubtitlePath(String str) {
        this.subtitleController.loadSubtitle(str);
    }

    public void showProgress(int progress, boolean z) {
        this.overlayView.setRatioMode(progress, z);
    }

    /**
     * Shows the frame preview. If the controls are hidden, it brings them back and leaves full
     * screen unless the player is locked. The requested position is clamped to the item's
     * duration, for example 150000 ms on a 120000 ms item becomes 120000. Frame request code 11 is
     * the same code that onFrameReady accepts.
     */
    public void startPlayback(MediaItem mediaItem, int durationMs) {
        this.previewController.show();
        if (this.overlayView.getVisibility() != View.VISIBLE) {
            if (!isLocked()) {
                VideoDisplayHelper.setFullScreen(activity, false);
            }
            this.overlayView.showControls(true);
        }
        if (mediaItem != null) {
            durationMs = MathUtil.clamp(durationMs, 0, mediaItem.getDuration());
            this.previewController.updateProgress(mediaItem, durationMs);
            this.actionDispatcher.requestFrame(11, mediaItem, durationMs);
        }
    }

    /**
     * Losing focus hides the volume, preview and brightness overlays.
     */
    public void handleFocusChange(boolean hasFocus) {
        if (hasFocus) {
            this.previewController.show();
        } else {
            this.timerController.hide();
            this.previewController.hide();
            this.volumeController.hide();
        }
    }

    /**
     * Hides the controls without animation if they are showing, then passes the flag to the
     * VolumeOverlay's adjustVolume. The action 1 scroll gesture calls this with true for positive
     * movement.
     */
    public void setControlsHidden(boolean hidden) {
        if (this.overlayView.getVisibility() == View.VISIBLE) {
            this.overlayView.cancelAutoHide();
            this.overlayView.hideControls(false);
        }
        this.timerController.adjustVolume(hidden);
    }

    public void showControls() {
        this.overlayView.hideControls(true);
        // The continue-play overlay appears only when the resume setting equals 2.
        if (VideoSettings.getInstance().getResumePlayVideo() == 2) {
            this.continuePlayOverlay.show();
        }
    }

    public void showSpeedPanel() {
        if (this.overlayView.isControlsVisible()) {
            this.overlayView.hideControls(true);
            this.overlayView.cancelAutoHide();
        }
        VideoDisplayHelper.setFullScreen(this.activity, true);
        this.queueOverlay.show();
    }

    public void showVolumePanel() {
        this.overlayView.hideControls(true);
        this.sleepOverlay.show();
    }

    public void showAudioPanel() {
        this.overlayView.hideControls(false);
        this.overlayView.cancelAutoHide();
        VideoDisplayHelper.setFullScreen(this.activity, true);
        this.speedOverlay.show();
    }

    public void showSubtitlePanel() {
        this.overlayView.hideControls(false);
        this.overlayView.cancelAutoHide();
        VideoDisplayHelper.setFullScreen(this.activity, true);
        this.subtitleOverlay.show();
    }

    public void showSleepTimer() {
        if (this.overlayView.isControlsVisible()) {
            this.overlayView.hideControls(true);
            this.overlayView.cancelAutoHide();
        }
        this.sleepPanel.show();
    }

    public void updateVideoSize() {
        this.overlayView.showTiming(this.activity.getVideoWidth(), this.activity.getVideoHeight());
    }

    public void hideOverlay() {
        this.overlayView.showRemainingTime();
    }

    public void setOverlayInteractive(boolean interactive) {
        this.overlayView.setAbLoopVisible(interactive);
    }

    public void refreshOverlay() {
        this.overlayView.toggleControls();
    }

    /**
     * Commits the final scale at the end of a pinch; onScale only previews it.
     */
    @Override
    public void onScaleEnded(float scale) {
        this.activity.setVideoScale(clampScale(scale));
    }

    public void adjustOverlayPosition(int delta) {
        // Offsets the thumbnail by a fixed 16 dp margin plus the delta in pixels.
        float position = DensityUtils.dp2px(this.activity, 16.0f) + delta;
        this.previewController.updateThumbPosition(position);
    }

    /**
     * Returns false if any of the speed, subtitle, queue, capture, sleep overlay or sleep timer
     * panels is attached, or if VideoPlayerMoreFragment is the current fragment. Otherwise it
     * returns true.
     */
    public boolean isIdle() {
        boolean z2 = this.speedOverlay == null || !this.speedOverlay.isAttached();
        if (this.subtitleOverlay != null && this.subtitleOverlay.isAttached()) {
            z2 = false;
        }
        if (this.activity.getCurrentFragment() instanceof VideoPlayerMoreFragment) {
            z2 = false;
        }
        if (this.queueOverlay != null && this.queueOverlay.isAttached()) {
            z2 = false;
        }
        if (this.captureOverlay != null && this.captureOverlay.isAttached()) {
            z2 = false;
        }
        if (this.sleepOverlay != null && this.sleepOverlay.isAttached()) {
            z2 = false;
        }
        if (this.sleepPanel != null && this.sleepPanel.isAttached()) {
            z2 = false;
        }
        return z2;
    }

    /**
     * Goes full screen and hides the controls, then reads the TextureView at the frame size for
     * the current display mode. A zero width or height shows an error toast and aborts. The bitmap
     * is mirrored before display when the video is mirrored. A null item does nothing.
     */
    public void captureFrame(MediaItem mediaItem) {
        if (mediaItem != null) {
            VideoDisplayHelper.setFullScreen(this.activity, true);
            this.overlayView.hideControls(true);
            float[] originalSize = VideoDisplayHelper.getFrameSize(this.activity, this.activity.getDisplayMode());
            if (originalSize[0] == 0.0f || originalSize[1] == 0.0f) {
                ToastUtil.show(this.activity, R.string.video_cut_error);
                return;
            }
            Bitmap bitmap = this.activity.getTextureView().getBitmap((int) originalSize[0], (int) originalSize[1]);
            if (this.activity.isMirrored()) {
                this.captureOverlay.showBitmap(VideoDisplayHelper.mirrorBitmap(bitmap));
            } else {
                this.captureOverlay.showBitmap(bitmap);
            }
        }
    }

    public VideoOverlayView getOverlayView() {
        return this.overlayView;
    }

    /**
     * Multiplies the current scale by the gesture factor and clamps it to the range 0.25 to 8. For
     * example, a current scale of 2.0 and a factor of 5 gives 10, which becomes 8.0.
     */
    public float clampScale(float f) {
        return Math.min(Math.max(this.activity.getCurrentScale() * f, 0.25f), 8.0f);
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Counts as hidden when there is no overlay view.
     */
    public boolean isOverlayHidden() {
        return overlayView == null || !overlayView.isControlsVisible();
    }

    /**
     * Forwards stop to the ten panels held here. The rewind and fast-forward overlays and the
     * subtitle controller are not included. resumePanels mirrors this list.
     */
    public void stopPanels() {
        this.queueOverlay.stop();
        this.speedOverlay.stop();
        this.sleepOverlay.stop();
        this.continuePlayOverlay.stop();
        this.captureOverlay.stop();
        this.volumeController.stop();
        this.previewController.stop();
        this.timerController.stop();
        this.subtitleOverlay.stop();
        this.sleepPanel.stop();
    }

    public void resumePanels() {
        this.queueOverlay.resume();
        this.speedOverlay.resume();
        this.sleepOverlay.resume();
        this.continuePlayOverlay.resume();
        this.captureOverlay.resume();
        this.volumeController.resume();
        this.previewController.resume();
        this.timerController.resume();
        this.subtitleOverlay.resume();
        this.sleepPanel.resume();
    }

    /**
     * Closes at most one panel per call, checking them in a fixed order: queue, speed, sleep
     * overlay, continue-play, capture, subtitle, sleep timer panel. It returns false only when
     * none of them is attached, so the caller can go on with its own back handling.
     */
    public boolean dismissTopPanel() {
        if (this.queueOverlay.isAttached()) {
            this.queueOverlay.hide();
            return true;
        } else if (this.speedOverlay.isAttached()) {
            this.speedOverlay.hide();
            return true;
        } else if (this.sleepOverlay.isAttached()) {
            this.sleepOverlay.hide();
            return true;
        } else if (this.continuePlayOverlay.isAttached()) {
            this.continuePlayOverlay.hide();
            return true;
        } else if (this.captureOverlay.isAttached()) {
            this.captureOverlay.hide();
            return true;
        } else if (this.subtitleOverlay.isAttached()) {
            this.subtitleOverlay.hide();
            return true;
        } else if (!this.sleepPanel.isAttached()) {
            return false;
        } else {
            this.sleepPanel.hide();
            return true;
        }
    }

    @Override
    public void onScroll(MotionEvent motionEvent, SurfaceOverlayView surfaceOverlayView, int action, float distanceX, float distanceY) {
        // Action 2 is a seek gesture; the target is applied when the finger is lifted
        if (action == 2) {
            MediaItem mediaItem = this.overlayView.getMediaItem();
            if (mediaItem == null) {
                return;
            }
            // The first seek scroll after onDown starts from the current playback position. Later
            // scrolls build on the running target.
            if (seekTarget == -1) {
                this.seekTarget = VideoPlayer.getInstance().getCurrentPosition();
            }
            if (ScreenUtils.isLandscape(this.activity)) {
                // The horizontal distance maps to 120 s of seek per unit in landscape and 60 s in
                // portrait. For example, 0.05 moves 6000 ms in landscape or 3000 ms in portrait.
                // The result is clamped to the range 0 to the item's duration.
                this.seekTarget = MathUtil.clamp((int) (this.seekTarget + (distanceX * 120 * 1000)), 0, mediaItem.getDuration());
            } else {
                this.seekTarget = MathUtil.clamp((int) (this.seekTarget + (distanceX * 60 * 1000)), 0, mediaItem.getDuration());
            }
            this.overlayView.handleSeekGesture(motionEvent, distanceY);
            this.seeking = true;
        } else if (action == 0) {
            // Action 0 is passed to the brightness overlay through adjustBrightness.
            adjustBrightness(distanceX);
        } else if (action == 1) {
            this.scrollDistance += distanceX;
            // Small movements add up until their absolute sum reaches 0.1. For example, 0.04 then
            // 0.07 gives 0.11, which triggers a call with true and resets the sum.
            if (Math.abs(this.scrollDistance) >= 0.1f) {
                setControlsHidden(this.scrollDistance > 0.0f);
                this.scrollDistance = 0.0f;
            }
        }
    }

    @Override
    public void onFrameReady(int i, MediaItem mediaItem, Bitmap bitmap) {
        // Ignores frames for any request code other than the preview's 11.
        if (i == 11) {
            this.previewController.setFrameBitmap(bitmap);
        }
    }

    @Override
    public void onPinchStart(float f, float f2) {
        VideoDisplayHelper.setPivot(f, f2);
    }

    @Override
    public void onDoubleTap(SurfaceOverlayView surfaceOverlayView, int action) {
        int currentPosition;
        // Action 5 skips back 10 seconds, action 6 skips forward 10 seconds
        if (VideoSettings.getInstance().isDoubleTap() && action == 5 && !this.fastForwardOverlay.isAttached()) {
            // Clamped at 0, so a position of 4000 ms seeks to 0.
            currentPosition = Math.max(0, VideoPlayer.getInstance().getCurrentPosition() - 10000);
            if (this.rewindOverlay.performSkip()) {
                VideoPlayer.getInstance().seek(currentPosition, false);
            } else {
                // If performSkip returns false, the player seeks to position 1 instead of the
                // computed target.
                VideoPlayer.getInstance().seek(1, false);
            }
        } else if (VideoSettings.getInstance().isDoubleTap() && action == 6 && !this.rewindOverlay.isAttached()) {
            // Clamped at the duration, so a position 5000 ms before the end seeks to the end.
            currentPosition = Math.min(VideoPlayer.getInstance().getCurrentItem().getDuration(), VideoPlayer.getInstance().getCurrentPosition() + 10000);
            if (this.fastForwardOverlay.performSkip()) {
                VideoPlayer.getInstance().seek(currentPosition, false);
            } else {
                // If performSkip returns false, the player seeks to one millisecond before the
                // end, passing true as the second argument.
                VideoPlayer.getInstance().seek(VideoPlayer.getInstance().getCurrentItem().getDuration() - 1, true);
            }
        } else if (!this.fastForwardOverlay.isAttached() && !this.rewindOverlay.isAttached()) {
            if (VideoPlayer.getInstance().isPlaying()) {
                VideoPlayer.getInstance().pause();
                this.activity.onPausedByUser();
                return;
            }
            VideoPlayer.getInstance().play();
        }
    }

    /**
     * Hides the controls without animation if they are showing, then passes the delta to the
     * BrightnessOverlay's changeBrightness.
     */
    public void adjustBrightness(float delta) {
        if (this.overlayView.getVisibility() == View.VISIBLE) {
            this.overlayView.cancelAutoHide();
            this.overlayView.hideControls(false);
        }
        this.volumeController.changeBrightness(delta);
    }

    @Override
    public void onDrag(int i, int i2) {
        this.activity.moveVideo(i, i2);
    }

    @Override
    public void onTouchUp(MotionEvent motionEvent) {
        // Applies the drag-seek target only if a seek started after the last onDown.
        if (this.seekTarget != -1) {
            VideoPlayer.getInstance().seek(this.seekTarget, false);
            this.overlayView.handleSeekGesture(motionEvent, 0.0f);
        }
        if (this.previewController != null) {
            this.previewController.hide();
        }
        if (this.volumeController != null) {
            this.volumeController.hide();
        }
        // Brings the controls back only after a seek drag, and only while the overlay view is
        // visible.
        if (this.seeking && this.overlayView != null && this.overlayView.getVisibility() == View.VISIBLE) {
            this.overlayView.showControls(false);
        }
    }

    /**
     * Passes the activity and delta to the BrightnessOverlay held in volumeController.
     */
    public void adjustVolume(Activity activity, float delta) {
        this.volumeController.setBrightness(activity, delta);
    }

    /**
     * The first argument is the new lock state; the second decides whether a lock or unlock toast
     * is shown. The state is stored here and passed on to the overlay, the touch surface and the
     * activity.
     */
    public void setLocked(boolean z, boolean z2) {
        if (z2) {
            ToastUtil.show(activity, z ? R.string.video_play_lock : R.string.video_play_unlock);
        }
        this.locked = z;
        this.overlayView.setLocked(z);
        this.surfaceOverlay.setLocked(z);
        this.activity.onLockChanged(z);
    }

    /**
     * Called at the start of each touch. It resets the seek and scroll state so a new gesture does
     * not reuse an old target.
     */
    @Override
    public void onDown() {
        this.seekTarget = -1;
        this.seeking = false;
        this.scrollDistance = 0;
    }

    @Override
    public void onSingleTap(SurfaceOverlayView surfaceOverlayView) {
        refreshOverlay();
    }

    @Override
    public void onPointerUp() {
        this.activity.onGestureFinished();
    }

    /**
     * Shows the clamped scale live and scales subtitles by the same amount. The value is computed
     * once for each call.
     */
    @Override
    public void onScale(SurfaceOverlayView surfaceOverlayView, float f) {
        this.activity.previewVideoScale(clampScale(f));
        this.subtitleController.setScale(clampScale(f));
    }

    /**
     * Passes the new configuration to the overlay view and then to the same ten panels that
     * stopPanels handles.
     */
    public void applyConfiguration(Configuration newConfig) {
        this.overlayView.onConfigurationChanged(newConfig);
        this.queueOverlay.onConfigurationChanged(newConfig);
        this.speedOverlay.onConfigurationChanged(newConfig);
        this.sleepOverlay.onConfigurationChanged(newConfig);
        this.continuePlayOverlay.onConfigurationChanged(newConfig);
        this.captureOverlay.onConfigurationChanged(newConfig);
        this.volumeController.onConfigurationChanged(newConfig);
        this.previewController.onConfigurationChanged(newConfig);
        this.timerController.onConfigurationChanged(newConfig);
        this.subtitleOverlay.onConfigurationChanged(newConfig);
        this.sleepPanel.onConfigurationChanged(newConfig);
    }

    public void hidePreview() {
        if (this.previewController != null) {
            this.previewController.cancelPreview();
        }
    }
}
