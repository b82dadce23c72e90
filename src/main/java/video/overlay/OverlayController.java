/*
 * Coordinates the video player's overlays from one place. It holds references to the individual
 * panels, places the seek-preview thumbnail and its arrow along the seek bar, and clamps a scale
 * value. It also pans the TextureView's transform matrix, switches the screen lock across the
 * overlay, the surface and the subtitle drag layout, and hides the control overlay. Thumbnail
 * bitmaps arrive through onBitmapReady and go to the frame preview only while that preview is
 * attached.
 */
package video.overlay;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;

import audio.mp3.music.player.R;

import app.db.TabManager;
import listener.SurfaceTouchListener;
import app.video.overlay.VolumeOverlay;
import app.playback.PlayerManager;
import app.player2.VideoScaler;
import app.core2.ViewUtils;
import thumbnail.BitmapCallback;
import com.prisario.mediaplayer.view.SurfaceOverlayView;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.VideoOverlayView;

public final class OverlayController implements BitmapCallback, SurfaceTouchListener {
    public VideoPlayActivity activity;
    public VideoOverlayView overlayView;
    public VideoFramePreview overlayHolder;
    public CaptureOverlay settingsPanel;
    public SpeedOverlay speedPanel;
    public SleepTimerOverlay aspectPanel;
    /**
     * The seek preview's thumbnail loader (a TabManager of kind 4); it hands each frame to this
     * controller's onBitmapReady.
     */
    public TabManager handler;
    public BrightnessOverlay seekBarPanel;
    public SubtitlePanel subtitlePanel;
    public VideoQueueOverlay lyricPanel;
    public SeekOverlay forwardSeekOverlay;
    public SeekOverlay rewindSeekOverlay;
    public SleepTimerPanel sleepPanel;
    public ContinuePlayOverlay callback;
    public SurfaceOverlayView surfaceOverlay;
    public HintOverlay hintOverlay;

    public float zoomScale;
    public boolean lockedFlag;
    /**
     * Mirrors the last value passed to setLockedState.
     */
    public boolean dragLocked;
    public int seekProgress;
    /**
     * The volume panel that the right-hand vertical drag drives.
     */
    public VolumeOverlay progressOverlay;
    public boolean touchStarted;
    public float scrollDistance;
    /**
     * Drag-seek target while a horizontal drag runs, -1 when none is pending; seekChanged marks
     * that a drag moved the seek bar, and volumeDelta gathers vertical drag steps until one volume
     * step is due.
     */
    public int seekPosition = -1;
    public boolean seekChanged;
    public float volumeDelta;

    @Override
    public final void onBitmapReady(Bitmap bitmap, int type) {
        // Only callbacks of type 11 that carry a bitmap are used. The image is set only while the
        // preview view is attached to a parent, so a late result for a dismissed preview is
        // dropped.
        if (type == 11 && bitmap != null) {
            VideoFramePreview videoFramePreview = this.overlayHolder;
            View view = videoFramePreview.overlayView;
            if (view != null && view.getParent() != null) {
                videoFramePreview.thumbImage.setImageBitmap(bitmap);
            }
        }
    }

    /** Moves the preview thumbnail and its arrow so that they follow the seek position. */
    public final void updateArrowPosition(int offset) {
        // The x position of the seek point is 16 dp plus the given offset, then shifted by the
        // seek bar's left edge. The thumbnail is 180 dp wide.
        float dpToPx = ViewUtils.dpToPx(this.activity, 16.0f) + offset;
        VideoFramePreview preview = this.overlayHolder;
        View seekBar = preview.overlayView2.getSeekBar();
        VideoPlayActivity activity = preview.activity;
        int screenWidth = ViewUtils.getScreenWidth(activity);
        float leftPosition = dpToPx + seekBar.getLeft();
        float translation = leftPosition - ViewUtils.dpToPx(activity, 180.0f) / 2.0f;
        // Near the left edge the thumbnail stays at 0 and the arrow moves instead. For example,
        // with 180 dp equal to 180 px, leftPosition 60 gives translation -30, so the thumbnail
        // sits at 0 and the arrow at -30.
        if (leftPosition < ViewUtils.dpToPx(activity, 180.0f) / 2.0f) {
            View thumbLayout = preview.thumbLayout;
            if (thumbLayout != null) {
                thumbLayout.setTranslationX(0.0f);
            }
            View indicatorImage = preview.indicatorImage;
            if (indicatorImage != null) {
                indicatorImage.setTranslationX(translation);
            }
        } else if (ViewUtils.dpToPx(activity, 180.0f) / 2.0f + leftPosition <= screenWidth) {
            // In the middle the thumbnail is centred on the seek point and the arrow stays centred
            // in it. For example, leftPosition 200 gives a thumbnail translation of 110.
            View thumbLayout = preview.thumbLayout;
            if (thumbLayout != null) {
                thumbLayout.setTranslationX(translation);
            }
            View indicatorImage = preview.indicatorImage;
            if (indicatorImage != null) {
                indicatorImage.setTranslationX(0.0f);
            }
        } else {
            // Near the right edge the thumbnail is pinned to the screen edge and the arrow takes
            // up the rest. For example, on a 400 px screen, leftPosition 350 pins the thumbnail at
            // 220, and the arrow moves by 260 - 220 = 40.
            float maxTranslation = screenWidth - ViewUtils.dpToPx(activity, 180.0f);
            View thumbLayout = preview.thumbLayout;
            if (thumbLayout != null) {
                thumbLayout.setTranslationX(maxTranslation);
            }
            float indicatorTranslation = translation - (screenWidth - ViewUtils.dpToPx(activity, 180.0f));
            View indicatorImage = preview.indicatorImage;
            if (indicatorImage != null) {
                indicatorImage.setTranslationX(indicatorTranslation);
            }
        }
    }

    public final float clampZoom(float scale) {
        // Multiplies the scale by the activity's playbackSpeed and clamps the result to 0.25 to 8.
        // For example, 2 × 5 = 10 returns 8, and 0.1 × 1 returns 0.25.
        float result = scale * this.activity.playbackSpeed;
        if (result < 0.25f) {
            result = 0.25f;
        }
        return Math.min(result, 8.0f);
    }

    public final void panTexture(int dx, int dy) {
        VideoPlayActivity activity = this.activity;
        TextureView textureView = activity.textureView;
        // Uses the matrix shared through VideoScaler, so pans add up on top of any scaling already
        // applied there.
        Matrix matrix = VideoScaler.transformMatrix;
        if (textureView != null) {
            if (activity.keepAspect) {
                // With keepAspect set, the horizontal movement is mirrored.
                matrix.postTranslate(-dx, dy);
            } else {
                matrix.postTranslate(dx, dy);
            }
            textureView.setTransform(matrix);
            // While paused no new frames are drawn, so the view is invalidated to show the moved
            // image.
            if (!PlayerManager.getInstance().playerController.isPlaying()) {
                textureView.postInvalidate();
            }
        }
    }

    public final void setLockedState(boolean locked, boolean showToast) {
        VideoPlayActivity activity = this.activity;
        if (showToast) {
            ViewUtils.showToastFromResId(activity, locked ? R.string.video_play_lock : R.string.video_play_unlock);
        }
        // The lock is applied to the overlay and the touch surface together, and subtitle dragging
        // is turned off while locked.
        this.dragLocked = locked;
        this.overlayView.setLocked(locked);
        this.surfaceOverlay.setLocked(locked);
        activity.subtitleDragLayout.setCanDrag(!locked);
    }

    public final void hideOverlay(boolean visible) {
        VideoOverlayView videoOverlayView = this.overlayView;
        // Auto-hide is cancelled first so a pending timer does not act on an overlay that is
        // already being hidden. An overlay that is not VISIBLE is left untouched.
        if (videoOverlayView.getVisibility() == View.VISIBLE) {
            videoOverlayView.cancelAutoHide();
            videoOverlayView.hideOverlay(false);
        }
        // The visible flag is passed on to the volume panel whether or not the overlay was
        // showing.
        if (visible) {
            this.progressOverlay.show();
        } else {
            this.progressOverlay.hide();
        }
    }

    /**
     * Shows or hides the control overlay, sliding when animate is set.
     */
    public final void setControlsShown(boolean shown, boolean animate) {
        if (shown) {
            this.overlayView.showOverlay(animate);
        } else {
            this.overlayView.hideOverlay(animate);
        }
    }

    /**
     * One volume step up or down, shown on the volume panel.
     */
    public final void adjustVolume(boolean up) {
        this.progressOverlay.adjustVolume(up);
    }
}
