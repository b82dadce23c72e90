/*
 * Turns touches on the video surface into playback gestures. A horizontal drag seeks, a vertical
 * drag on the left or right half changes brightness or volume, a double tap jumps ten seconds or
 * toggles play/pause, a single tap toggles the controls, and two fingers pan or pinch-zoom the
 * picture. onTouchEvent is the entry point: it handles the two-pointer pan itself and forwards
 * other events to a GestureDetector, or to a ScaleGestureDetector once a pinch is detected.
 * gestureMode is reset on every ACTION_DOWN, and the first gesture recognised fixes it for the
 * rest of that touch sequence. All effects go through the listener cast to OverlayController,
 * whose seekPosition, seekChanged and volumeDelta fields hold drag progress until ACTION_UP
 * commits it.
 */
package com.prisario.mediaplayer.view;

import media.MediaItem;

import listener.SurfaceTouchListener;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.player2.AppSettings;
import app.player2.VideoScaler;
import app.task3.RunnableTask;
import math.MathUtil;
import app.video.list.PlayActivityRunnable;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.VideoOverlayView;
import com.prisario.video.view.VideoSeekBar;

import video.overlay.BrightnessOverlay;
import video.overlay.OverlayController;
import video.overlay.SeekOverlay;
import app.video.overlay.VolumeOverlay;
import video.overlay.HintOverlay;

public class SurfaceOverlayView extends View implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Values stored in gestureMode; MODE_DOWN means a finger is down but no gesture has been
     * chosen yet.
     */
    public static final int MODE_DOWN = -1;
    public static final int MODE_HORIZONTAL = 2;
    public static final int MODE_HORIZONTAL_SCALE = 8;
    public static final int MODE_SCALE = 3;
    public static final int MODE_SEEK = 4;
    public static final int MODE_SEEK_PREV = 5;
    public static final int MODE_SEEK_NEXT = 6;
    /**
     * The vertical modes are chosen only in onScroll, by which half of the view the drag started
     * on.
     */
    private static final int MODE_VERTICAL_LEFT = 0;
    private static final int MODE_VERTICAL_RIGHT = 1;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public int gestureMode;
    public SurfaceTouchListener listener;
    /**
     * Pointer spacing when the second finger lands; later spacing is compared with it to tell a
     * pinch from a two-finger pan.
     */
    public float startSpacing = 0; // 两点距离
    /**
     * Position of pointer 0 when the second finger lands; a two-finger move counts only after it
     * travels more than 10 px from here.
     */
    public float downX;
    public float downY;
    /**
     * Midpoint of the two pointers. It is advanced after every pan step, so panTexture always
     * receives the change since the previous move rather than since the fingers landed.
     */
    public final PointF startFocus = new PointF();
    public final PointF currentFocus = new PointF();
    /**
     * When true, scrolls, double taps, two-finger moves and scaling are ignored, but single taps
     * still reach onSingleTapConfirmed and toggle the controls.
     */
    public boolean locked;

    public SurfaceOverlayView(Context context) {
        this(context, null);
    }


    /**
     * Long press is disabled so a held finger never ends in onLongPress. The double-tap listener
     * is registered so single taps are reported only once a double tap is ruled out.
     */
    public SurfaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PointF(); // 结果未被保存
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Resets the controller's per-gesture state: seekPosition -1 means no drag seek is
        // pending, and volumeDelta restarts its accumulation. The return value is ignored because
        // onTouchEvent returns true itself after feeding the detector.
        gestureMode = MODE_DOWN;
        if (listener != null) {
            OverlayController controller = (OverlayController) listener;
            controller.seekPosition = -1;
            controller.seekChanged = false;
            controller.volumeDelta = 0.0F;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap toggles the overlay controls, even while locked.
        if (listener != null) {
            ((OverlayController) listener).overlayView.toggleOverlay();
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (locked) {
            return false;
        }
        // Acts only if no pinch is under way and no other gesture has claimed this touch.
        if (gestureMode != MODE_SCALE) {
            if (gestureMode == MODE_DOWN) {
                // The screen is split by width: taps in the left 40% rewind, beyond 60% go
                // forward, and the middle toggles playback. For example, on a 1080 px screen x <
                // 432 rewinds and x > 648 goes forward.
                if (e.getX() < ViewUtils.getScreenWidth(getContext()) * 0.4) {
                    gestureMode = MODE_SEEK_PREV;
                } else if (e.getX() > ViewUtils.getScreenWidth(getContext()) * 0.6) {
                    gestureMode = MODE_SEEK_NEXT;
                } else
                    gestureMode = MODE_SEEK;
                if (listener != null) {
                    OverlayController controller = (OverlayController) listener;
                    SeekOverlay rewindOverlay = controller.rewindSeekOverlay;
                    SeekOverlay forwardOverlay = controller.forwardSeekOverlay;
                    // Rewinding requires the double-tap setting (default on) and no forward
                    // overlay showing. A left double tap while the forward overlay is visible
                    // falls through and then does nothing, because the play/pause branch also
                    // needs both overlays hidden.
                    if (AppSettings.getInstance().preferences.getBoolean("video_setting_double_tap", true)
                            && gestureMode == MODE_SEEK_PREV && !forwardOverlay.isAttached()) {
                        // Goes back 10000 ms, not before 0: from 4000 ms the target is 0. If the
                        // rewind overlay reports it cannot seek, position 1 is used instead.
                        int position = Math.max(0, PlayerManager.getInstance().playerController.getPosition() - 10000);
                        if (rewindOverlay.seekStep()) {
                            PlayerManager.getInstance().seekPlayer(position, false);
                            return true;
                        }
                        PlayerManager.getInstance().seekPlayer(1, false);
                        return true;
                    }
                    if (AppSettings.getInstance().preferences.getBoolean("video_setting_double_tap", true)
                            && gestureMode == MODE_SEEK_NEXT && !rewindOverlay.isAttached()) {
                        // Goes forward 10000 ms, capped at the item's duration: at 55000 ms of a
                        // 60000 ms item the target is 60000. If the forward overlay cannot seek,
                        // it jumps to one millisecond before the end, with the second seekTo flag
                        // set to true.
                        int position = Math.min(PlayerManager.getInstance().getCurrentTrack().duration,
                                PlayerManager.getInstance().playerController.getPosition() + 10000);
                        if (forwardOverlay.seekStep()) {
                            PlayerManager.getInstance().seekPlayer(position, false);
                            return true;
                        }
                        PlayerManager.getInstance().seekPlayer(PlayerManager.getInstance().getCurrentTrack().duration - 1, true);
                        return true;
                    }
                    // Reached by middle taps, or by side taps with the setting off. A pause also
                    // posts PlayActivityRunnable with argument 1 to the activity's content view.
                    if (!forwardOverlay.isAttached() && !rewindOverlay.isAttached()) {
                        if (PlayerManager.getInstance().playerController.isPlaying()) {
                            PlayerManager.getInstance().pause();
                            VideoPlayActivity activity = controller.activity;
                            activity.contentView.post(new PlayActivityRunnable(activity, 1));
                            return true;
                        }
                        PlayerManager.getInstance().play();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (locked) {
            return false;
        }
        // Once a pinch owns the touch, scroll events are consumed without effect.
        if (gestureMode == MODE_SCALE) {
            return true;
        }
        // The direction is decided on the first scroll event and kept: a mostly horizontal drag
        // seeks, otherwise the start x against the view centre picks brightness (left) or volume
        // (right).
        if (gestureMode == MODE_DOWN) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                gestureMode = MODE_HORIZONTAL;
            } else if (e1.getX() > getWidth() / 2) {
                gestureMode = MODE_VERTICAL_RIGHT;
            } else {
                gestureMode = MODE_VERTICAL_LEFT;
            }
        }
        // Normalises the step, using GestureDetector's distances (previous minus current).
        // Horizontal steps are divided by the full width, so a rightward drag is positive;
        // vertical steps are divided by half the height, so an upward drag is positive. For
        // example, a 50 px rightward drag on a 1000 px wide view gives 0.05.
        float distance = gestureMode == MODE_HORIZONTAL ? -distanceX / getWidth() : distanceY / (getHeight() >> 1);
        if (gestureMode == MODE_HORIZONTAL || gestureMode == MODE_VERTICAL_LEFT
                || gestureMode == MODE_VERTICAL_RIGHT) {
            if (listener != null) {
                OverlayController controller = (OverlayController) listener;
                VideoOverlayView overlayView = controller.overlayView;
                if (gestureMode == MODE_HORIZONTAL) {
                    MediaItem mediaItem = overlayView.getMediaItem();
                    if (mediaItem != null) {
                        // The seek target is anchored to the player's position on the first
                        // horizontal step, then every later step is added to it.
                        if (controller.seekPosition == -1) {
                            controller.seekPosition = PlayerManager.getInstance().playerController.getPosition();
                        }
                        boolean landscape = ViewUtils.isLandscapeConfig(controller.activity.getResources().getConfiguration());
                        int position = controller.seekPosition;
                        int duration = mediaItem.duration;
                        // A full-width drag spans 120 s in landscape and 60 s in portrait. For
                        // example, 0.05 in landscape adds 6000 ms, and the result is clamped to
                        // [0, duration].
                        if (landscape) {
                            controller.seekPosition = MathUtil.clamp((int) (distance * 120.0F * 1000.0F + position), 0, duration);
                        } else {
                            controller.seekPosition = MathUtil.clamp((int) (distance * 60.0F * 1000.0F + position), 0, duration);
                        }
                        VideoSeekBar seekBar = overlayView.seekBar;
                        long currentDuration = PlayerManager.getInstance().getCurrentTrack().duration;
                        // The ratio is track width times 100 divided by duration, capped at 1,
                        // with 0.3 used when it is 0. For example, a 600 px track on a 120000 ms
                        // item gives 0.5.
                        float ratio = Math.min(seekBar.seekBarRect.width() * 100 / (currentDuration * 1.0F), 1.0F);
                        seekBar.dragStep = ratio == 0.0F ? 0.3F : ratio;
                        if (!overlayView.controlsVisible) {
                            overlayView.showControls(true);
                        }
                        // Only the seek bar moves during the drag; the player itself seeks once,
                        // on ACTION_UP. seekChanged tells ACTION_UP to schedule hiding the
                        // controls.
                        seekBar.handleTouchMove(e2, distanceX);
                        controller.seekChanged = true;
                        return true;
                    }
                } else {
                    // A left-side drag hides the controls at once so they do not cover the
                    // brightness overlay, then passes the normalised step to it.
                    if (gestureMode == MODE_VERTICAL_LEFT) {
                        if (overlayView.getVisibility() == View.VISIBLE) {
                            overlayView.cancelAutoHide();
                            overlayView.hideOverlay(false);
                        }
                        controller.seekBarPanel.adjustBrightness(distance);
                        return true;
                    }
                    // Steps accumulate until their magnitude reaches 0.1, which is a twentieth of
                    // the view height, then cause one volume step in that direction and restart
                    // from zero. On a 1000 px tall view, about 50 px of upward drag raises the
                    // volume once.
                    if (gestureMode == MODE_VERTICAL_RIGHT && Math.abs(controller.volumeDelta += distance) >= 0.1F) {
                        controller.adjustVolume(controller.volumeDelta > 0.0F);
                        controller.volumeDelta = 0.0F;
                    }
                }
            }
            // Drag modes consume the event even without a listener; the double-tap seek modes
            // return false here.
            return true;
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers.
     */
    public static float getPointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Three or more fingers are ignored entirely and reach neither detector.
        if (event.getPointerCount() > 2) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                gestureMode = MODE_DOWN;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts after a pan or zoom, the zoomed picture is pulled
                // back inside the screen, or the transform is reset if the zoom is nearly 1.
                if (listener != null && (gestureMode == MODE_SCALE || gestureMode == MODE_HORIZONTAL_SCALE)) {
                    VideoPlayActivity activity = ((OverlayController) listener).activity;
                    TextureView textureView = activity.textureView;
                    Matrix matrix = VideoScaler.transformMatrix;
                    int screenWidth = ViewUtils.getScreenWidth(activity);
                    int screenHeight = ViewUtils.getScreenHeight(activity);
                    if (textureView != null) {
                        // Only zooms more than 0.1 above 1 keep their transform; smaller zooms
                        // fall to the reset branch.
                        if (VideoScaler.scale - 1.0F > 0.1) {
                            // 映射原点, 取得平移量
                            float[] values = new float[9];
                            // All nine zeros map to the matrix translation, so values[2] and
                            // values[5] hold its x and y offsets.
                            matrix.mapPoints(values);
                            float translateX = values[2];
                            float translateY = values[5];
                            float width = screenWidth;
                            float scale = VideoScaler.scale;
                            float scaledWidth = width * scale;
                            float scaledHeight = VideoScaler.fitHeight * scale;
                            // If the left edge has moved right of the screen edge, it is shifted
                            // back by the same amount.
                            if (translateX > 0.0F) {
                                matrix.postTranslate(-translateX, 1.0F);
                                textureView.setTransform(matrix);
                            } else if (translateX < 0.0F) {
                                // overflowX is how far the scaled width exceeds the screen. For
                                // example, with width 1080 and scale 2, overflowX is 1080, and
                                // translateX -1200 exposes 120 px on the right, so the picture is
                                // shifted right by 120.
                                float overflowX = scaledWidth - width;
                                if (translateX < -overflowX) {
                                    matrix.postTranslate(-translateX - overflowX, 1.0F);
                                    textureView.setTransform(matrix);
                                }
                            }
                            float height = screenHeight;
                            // offsetY is the gap above the unscaled video, which is centred
                            // vertically on the screen. The vertical checks below pull the picture
                            // back once it has left that band, by a quarter of the scaled height
                            // if the picture is taller than the screen and by half otherwise.
                            float offsetY = (height - VideoScaler.fitHeight) / 2.0F;
                            if (translateY < 0.0F && translateY < -(scaledHeight + offsetY)) {
                                if (scaledHeight > height) {
                                    matrix.postTranslate(1.0F, scaledHeight / 4.0F + -(translateY + scaledHeight + offsetY));
                                } else {
                                    matrix.postTranslate(1.0F, scaledHeight / 2.0F + -(translateY + scaledHeight + offsetY));
                                }
                                textureView.setTransform(matrix);
                            } else if (translateY > 0.0F) {
                                float bottomEdge = height - offsetY;
                                if (translateY >= bottomEdge) {
                                    if (scaledHeight > height) {
                                        matrix.postTranslate(1.0F, -(translateY - bottomEdge) - scaledHeight / 4.0F);
                                    } else {
                                        matrix.postTranslate(1.0F, -(translateY - bottomEdge) - scaledHeight / 2.0F);
                                    }
                                    textureView.setTransform(matrix);
                                }
                            }
                        } else {
                            // Near scale 1 the matrix is cleared, and the texture is refitted
                            // first when the activity fills the screen.
                            matrix.reset();
                            if (activity.keepAspect) {
                                VideoScaler.setFlipped(textureView, true);
                            }
                            textureView.setTransform(matrix);
                        }
                        if (!PlayerManager.getInstance().playerController.isPlaying()) {
                            textureView.postInvalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger starts a pinch only if no one-finger gesture was chosen,
                // records the baselines used by ACTION_MOVE, and sets the scale pivot to the
                // two-finger midpoint.
                if (event.getPointerCount() == 2) {
                    if (gestureMode == MODE_DOWN)
                        gestureMode = MODE_SCALE;
                    downX = event.getX(0);
                    downY = event.getY(0);
                    startSpacing = getPointerSpacing(event);
                    startFocus.set((event.getX(1) + event.getX(0)) / 2.0F, (event.getY(1) + event.getY(0)) / 2.0F);
                    if (listener != null) {
                        VideoScaler.pivotX = startFocus.x;
                        VideoScaler.pivotY = startFocus.y;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (locked) {
                    return false;
                }
                // Measured against pointer 0's position when the second finger landed, so small
                // jitter does not start a pan or pinch.
                boolean moved = Math.abs(event.getX(0) - downX) > 10.0F
                        || Math.abs(event.getY(0) - downY) > 10.0F;
                // A spacing change above 10 px marks a pinch. Otherwise the midpoint movement pans
                // the video and the mode becomes MODE_HORIZONTAL_SCALE. For example, spacing 300
                // then 315 is a pinch, while 300 then 305 is a pan.
                if (event.getPointerCount() == 2 && (gestureMode == MODE_DOWN || gestureMode == MODE_HORIZONTAL_SCALE
                        || gestureMode == MODE_SCALE)) {
                    currentFocus.set((event.getX(1) + event.getX(0)) / 2.0F, (event.getY(1) + event.getY(0)) / 2.0F);
                    if (moved) {
                        float moveDistance = getPointerSpacing(event) - startSpacing;
                        if (Math.abs(moveDistance) > 10.0F) {
                            gestureMode = MODE_SCALE;
                        } else {
                            int moveX = (int) (currentFocus.x - startFocus.x);
                            int moveY = (int) (currentFocus.y - startFocus.y);
                            if (listener != null) {
                                ((OverlayController) listener).panTexture(moveX, moveY);
                            }
                            startFocus.x = currentFocus.x;
                            startFocus.y = currentFocus.y;
                            gestureMode = MODE_HORIZONTAL_SCALE;
                        }
                    }
                }
                // During a pinch, midpoint movement also pans the picture, using the midpoint last
                // stored by the two-pointer block.
                if (gestureMode == MODE_SCALE) {
                    int moveX = (int) (currentFocus.x - startFocus.x);
                    int moveY = (int) (currentFocus.y - startFocus.y);
                    if (listener != null) {
                        ((OverlayController) listener).panTexture(moveX, moveY);
                    }
                    startFocus.x = currentFocus.x;
                    startFocus.y = currentFocus.y;
                }
                break;
        }
        // ACTION_POINTER_DOWN has already switched to MODE_SCALE, so the scale detector receives
        // the event that begins the pinch; all other modes go to the gesture detector.
        if (gestureMode != MODE_SCALE) {
            gestureDetector.onTouchEvent(event);
            // Compares the unmasked action, so this runs only when the last finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (gestureMode != MODE_SCALE && gestureMode != MODE_HORIZONTAL_SCALE) {
                    if (listener != null) {
                        OverlayController controller = (OverlayController) listener;
                        VideoOverlayView overlayView = controller.overlayView;
                        if (controller.seekPosition != -1) {
                            // Commits the accumulated drag seek once and leaves the seek bar at
                            // the final touch position.
                            PlayerManager.getInstance().seekPlayer(controller.seekPosition, false);
                            VideoSeekBar seekBar = overlayView.seekBar;
                            long currentDuration = PlayerManager.getInstance().getCurrentTrack().duration;
                            float ratio = Math.min(seekBar.seekBarRect.width() * 100 / (currentDuration * 1.0F), 1.0F);
                            seekBar.dragStep = ratio == 0.0F ? 0.3F : ratio;
                            if (!overlayView.controlsVisible) {
                                overlayView.showControls(true);
                            }
                            seekBar.handleTouchMove(event, 0.0F);
                        }
                        VolumeOverlay volumeOverlay = controller.progressOverlay;
                        if (volumeOverlay != null) {
                            volumeOverlay.hide();
                        }
                        BrightnessOverlay brightnessOverlay = controller.seekBarPanel;
                        if (brightnessOverlay != null) {
                            brightnessOverlay.hide();
                        }
                        if (controller.seekChanged && overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                            overlayView.postDelayed(overlayView.hideControlsTask, 3000);
                        }
                    }
                }
            }
            return true;
        }
        if (!locked) // 锁屏禁止缩放
            return scaleDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (listener != null) {
            float scaleFactor = detector.getScaleFactor();
            OverlayController controller = (OverlayController) listener;
            VideoPlayActivity activity = controller.activity;
            float scale = controller.clampZoom(scaleFactor);
            VideoScaler.applyZoom(activity, activity.textureView, activity.aspectRatioMode, scale, activity.keepAspect);
            HintOverlay zoomHint = controller.hintOverlay;
            float hintScale = controller.clampZoom(scaleFactor);
            zoomHint.show();
            zoomHint.hintText.setText((int) (hintScale * 100.0F) + "%");
            // The pending hide is removed and posted again, so the hint disappears 500 ms after
            // the last scale change.
            RunnableTask hideRunnable = zoomHint.hideRunnable;
            if (hideRunnable != null) {
                zoomHint.hintText.removeCallbacks(hideRunnable);
            }
            zoomHint.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56.0F);
            zoomHint.hintText.postDelayed(hideRunnable, 500L);
        }
        // Returning false keeps ScaleGestureDetector accumulating, so getScaleFactor stays
        // relative to the start of the pinch.
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        if (listener != null) {
            float scaleFactor = detector.getScaleFactor();
            OverlayController controller = (OverlayController) listener;
            // Stores the final scale on the activity when the pinch ends.
            controller.activity.playbackSpeed = controller.clampZoom(scaleFactor);
        }
    }

    public void setOnSurfaceTouchListener(SurfaceTouchListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
