/*
 * Drives the on-screen controls laid over a video player: top, left, right and bottom panels with
 * the title, seek bar, times, speed, volume, play, lock, rotate, aspect-ratio, capture,
 * floating-window and queue buttons. Player state reaches the view through the annotated handler
 * methods, which update the widgets, while clicks and seek-bar drags call into PlayerManager,
 * AppSettings and the panels held by the OverlayController. The fields controlsVisible and
 * bottomPanelShown, together with the controller's dragLocked flag, decide which panels show, and
 * hideControlsTask hides them again three seconds after the last touch while playback runs.
 * setController must run before any click, drag or lock change, because those paths dereference
 * the controller without a null check.
 */
package com.prisario.video.mode.video.view;

import media.MediaItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;
import com.prisario.video.bottomDialog.BottomDialogFloatWindowPermission;
import com.prisario.video.view.VideoSeekBar;

import app.holder.BooleanHolder;
import app.holder.FloatHolder;
import app.holder.IntHolder;
import playerevent.RepeatHolder;
import playerevent.AbRepeatHolder;
import app.holder.SelectedItem;
import app.holder.VolumeEvent;

import data.model.ConfigHolder;

import app.music.list.ThemeViewApplier;

import app.player.PlayerController;
import app.player.TrackHolder;

import app.tabs.TabIndicatorHelper;

import java.util.ArrayList;

import video.overlay.OverlayAnimationListener;
import video.overlay.OverlayController;
import video.overlay.OverlayRunnable;
import video.overlay.VideoFramePreview;
import video.overlay.CaptureOverlay;

import app.playback.AudioFocusManager;
import app.playback.PlayerManager;

import app.background.task.OnSeekBarChangeListener;

import app.video.touch.TouchRepeatListener;

import androidx.core.view.ViewCompat;

import app.image.transform.ThemeManager;

import app.player2.AppSettings;
import app.player2.VideoScaler;

import app.rate.AppUtils;
import app.support.AppHelper;
import app.thread.TaskExecutor;
import thumbnail.VideoFrameTask;
import app.widget4.MultiRoleHandler;
import app.db.TabManager;
import math.MathUtil;
import util.DrawableUtils;
import util.StringUtils;
import app.core2.ViewUtils;
import app.video.list.PlayActivityRunnable;
import app.events.MainThreadBus;
import bus.Subscribe;

public class VideoOverlayView extends FrameLayout implements View.OnClickListener, OnSeekBarChangeListener {
    /**
     * Indexed by the activity's aspectRatioMode; its length also bounds the scale button's cycle,
     * so an entry added here needs a matching entry in RATIO_TITLES at the same index.
     */
    public final int[] RATIO_ICONS = new int[]{R.drawable.video_vector_ratio_best, R.drawable.video_vector_ratio_fill,
            R.drawable.video_vector_ratio_original, R.drawable.video_vector_ratio_189,
            R.drawable.video_vector_ratio_169, R.drawable.video_vector_ratio_43, R.drawable.video_vector_ratio_fill_h,
            R.drawable.video_vector_ratio_fill_v};
    /**
     * Parallel to RATIO_ICONS: the title at index n describes the icon at index n.
     */
    public final int[] RATIO_TITLES = new int[]{R.string.video_best_fit, R.string.video_fill,
            R.string.video_ratio_original, R.string.video_ratio189, R.string.video_ratio169,
            R.string.video_ratio43, R.string.video_fit_horizontal, R.string.video_fit_vertical};
    public final VideoPlayActivity playActivity;
    public final OverlayAnimationListener animator;
    public final View topView;
    public final View leftView;
    public final View rightView;
    public final View bottomAbView;
    public final ConstraintLayout bottomView;
    public final View bottomController;
    public final VideoABView abView;
    public final TextView titleView;
    public final TextView currentTimeView;
    public final TextView maxTimeView;
    public final TextView speedView;
    public final VideoSeekBar seekBar;
    public final ImageView playButton;
    public final ImageView lockedButton;
    public final ImageView volumeButton;
    public final LinearLayout timingParent;
    public final TextView timingText;
    public final ImageView rotateButton;
    public final ImageView rewindButton;
    public final ImageView fastForwardButton;
    public final ImageView scaleButton;
    /**
     * Posted with a 3000 ms delay whenever the controls should hide on their own, and removed
     * again whenever a touch starts, playback pauses or the overlay hides, so at most one pending
     * hide counts at a time.
     */
    public final OverlayRunnable hideControlsTask = new OverlayRunnable(this, 0);
    /**
     * Painted over the children in dispatchDraw to darken the area behind the top panel, fading
     * from black at alpha 0x4D, about 30%, to fully transparent.
     */
    public final GradientDrawable topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x4D000000, 0x00000000});
    /**
     * The mirror of topGradient: transparent at the top of the bottom panel, darkening to the same
     * 30% black at the view's bottom edge.
     */
    public final GradientDrawable bottomGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x4D000000});
    /**
     * May stay null; every use except in toggleOverlay checks for null first. It is shown while
     * the controls are hidden and hidden while they are shown.
     */
    public VideoDisplayView displayView;
    public OverlayController controller;
    public MediaItem mediaItem;
    /**
     * True while showControls has raised only the bottom seek panel, with the speed label and
     * button row hidden; onSeekStopped and setLocked undo that state.
     */
    public boolean bottomPanelShown = false;
    public boolean temporarilyVisible = false;
    /**
     * True while the full set of panels is up; onClick relies on it to turn the first tap on a
     * hidden overlay into a show instead of a button action.
     */
    public boolean controlsVisible = false;

    public VideoOverlayView(Context context) {
        this(context, null);
    }

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view can only be inflated with a VideoPlayActivity as its context;
        // any other context throws ClassCastException here.
        playActivity = (VideoPlayActivity) context;
        // The layout is inflated into this FrameLayout before any findViewById call below, so
        // every lookup depends on these ids existing in that layout.
        inflate(context, R.layout.video_overlay_controller, this);
        // One listener owns all the show and hide animations of the four panels and holds a back
        // reference to this view to reach them.
        OverlayAnimationListener overlayAnimationListener = new OverlayAnimationListener();
        overlayAnimationListener.overlayView = this;
        this.animator = overlayAnimationListener;
        leftView = findViewById(R.id.video_overlay_Left);
        topView = findViewById(R.id.video_overlay_top);
        rightView = findViewById(R.id.video_overlay_right);
        bottomView = findViewById(R.id.video_overlay_bottom);
        bottomAbView = findViewById(R.id.fl_bottom_ab);
        ViewCompat.setOnApplyWindowInsetsListener(topView, new MultiRoleHandler(25));
        ViewCompat.setOnApplyWindowInsetsListener(leftView, new ib_2(true));
        ViewCompat.setOnApplyWindowInsetsListener(rightView, new ib_2(false));
        ViewCompat.setOnApplyWindowInsetsListener(bottomView, new TabIndicatorHelper(26));
        bottomController = findViewById(R.id.video_overlay_bottom_controller);
        abView = findViewById(R.id.video_ab_view);
        titleView = findViewById(R.id.video_overlay_title);
        currentTimeView = findViewById(R.id.video_overlay_current_time);
        maxTimeView = findViewById(R.id.video_overlay_max_time);
        speedView = findViewById(R.id.video_overlay_speed);
        // The speed control only works from API 23 up, so on older systems the label is removed
        // entirely and never gets a listener.
        if (ViewUtils.isSdkAtLeast(23)) {
            speedView.setOnClickListener(this);
        } else {
            speedView.setVisibility(GONE);
        }
        seekBar = findViewById(R.id.video_overlay_seek);
        seekBar.setOnSeekBarChangeListener(this);
        volumeButton = findViewById(R.id.video_overlay_volume);
        volumeButton.setOnClickListener(this);
        playButton = findViewById(R.id.video_overlay_play);
        playButton.setOnClickListener(this);
        lockedButton = findViewById(R.id.video_overlay_locked);
        lockedButton.setOnClickListener(this);
        timingParent = findViewById(R.id.video_overlay_timing_parent);
        ImageView timingIcon = findViewById(R.id.video_overlay_timing);
        timingText = findViewById(R.id.tv_timing);
        findViewById(R.id.video_overlay_back).setOnClickListener(this);
        findViewById(R.id.video_overlay_setting).setOnClickListener(this);
        findViewById(R.id.video_overlay_unlocked).setOnClickListener(this);
        rotateButton = findViewById(R.id.video_overlay_rotate);
        rotateButton.setOnClickListener(this);
        float rotationDegrees = VideoScaler.pivotX;
        // Saved orientation setting: 0 = auto rotate, 1 = portrait, 2 = landscape
        switch (AppSettings.getInstance().getScreenOrientation()) {
            case 1:
                rotateButton.setImageResource(R.drawable.video_ic_player_screen_portrait);
                break;
            case 2:
                rotateButton.setImageResource(R.drawable.video_ic_player_screen_landscape);
                break;
            default:
                rotateButton.setImageResource(R.drawable.video_ic_player_screen_rotate);
                break;
        }
        findViewById(R.id.video_overlay_float).setOnClickListener(this);
        findViewById(R.id.video_overlay_capture).setOnClickListener(this);
        scaleButton = findViewById(R.id.video_overlay_scale);
        scaleButton.setOnClickListener(this);
        findViewById(R.id.video_overlay_previous).setOnClickListener(this);
        findViewById(R.id.video_overlay_next).setOnClickListener(this);
        findViewById(R.id.video_overlay_queue).setOnClickListener(this);
        rewindButton = findViewById(R.id.video_overlay_rewind);
        // Rewind and fast forward take a touch listener instead of a click listener, so holding
        // the button can act while the finger stays down.
        rewindButton.setOnTouchListener(new TouchRepeatListener(this));
        fastForwardButton = findViewById(R.id.video_overlay_fast_forward);
        fastForwardButton.setOnTouchListener(new TouchRepeatListener(this));
        // Theming runs last, after every child has been looked up and wired, so the whole inflated
        // tree gets the current theme.
        ThemeManager.getInstance().applyTheme(this, ThemeManager.getInstance().getCurrentTheme(), new ThemeViewApplier(2));
    }

    /**
     * Jumps steps times 10 seconds back or forward from the current position, depending on which
     * button is passed in. Rewinding clamps at 1 ms, and reaching that floor shows a toast: from
     * 25000 ms with steps = 3, 25000 - 30000 clamps to 1. Fast forward clamps at the item's duration;
     * on reaching it, a toast shows and the seek goes to duration - 1 with the second argument
     * true instead of false, then returns early.
     */
    public final void seekOnButton(int steps, View view) {
        Activity activity;
        int currentPosition;
        if (view.getId() == R.id.video_overlay_rewind) {
            int currentPosition2 = Math.max(1, PlayerManager.getInstance().playerController.getPosition() - (steps * 10000));
            if (currentPosition2 == 1) {
                activity = this.playActivity;
                ViewUtils.showToastFromResId(activity, R.string.video_play_rewind_start);
            }
            PlayerManager.getInstance().seekPlayer(currentPosition2, false);
        } else if (view.getId() == R.id.video_overlay_fast_forward) {
            // Needs mediaItem to be set, which onMediaPrepared does; before the first prepared
            // item this line would throw.
            int min = Math.min(this.mediaItem.duration, PlayerManager.getInstance().playerController.getPosition() + (steps * 10000));
            if (min == this.mediaItem.duration) {
                activity = this.playActivity;
                ViewUtils.showToastFromResId(activity, R.string.video_play_fast_end);
                currentPosition = this.mediaItem.duration - 1;
                PlayerManager.getInstance().seekPlayer(currentPosition, true);
                return;
            }
            PlayerManager.getInstance().seekPlayer(min, false);
        }
    }

    /**
     * Runs on every progress change; the branch only runs when fromUser is true, while the current-time
     * label at the end always updates. During a drag it shows the frame preview, brings the
     * overlay up if it was hidden, and leaves fullscreen first unless the controller is
     * drag-locked. It then updates the preview's own progress bar and time text, queues a
     * thumbnail task for the new position and moves the preview arrow to the thumb.
     */
    public final void onSeekProgressChanged(VideoSeekBar seekBar, int value, boolean fromUser) {
        if (fromUser) {
            OverlayController overlayController = this.controller;
            MediaItem item = this.mediaItem;
            VideoFramePreview preview = overlayController.overlayHolder;
            preview.show();
            VideoOverlayView overlayView = overlayController.overlayView;
            if (overlayView.getVisibility() != VISIBLE) {
                if (!overlayController.dragLocked) {
                    VideoScaler.setFullscreen(overlayController.activity, false);
                }
                overlayView.showOverlay(true);
            }
            if (item != null) {
                // Keeps the preview inside the item: a drag value of -50 becomes 0, and one past
                // the duration becomes the duration.
                int progress = MathUtil.clamp(value, 0, item.duration);
                View container = preview.contentView;
                // The progress bar and text are only updated while the preview container is
                // attached to a parent, so a dismissed preview is left alone.
                if (container != null && container.getParent() != null) {
                    preview.progressBar.setMax(item.duration);
                    preview.progressBar.setProgress(progress);
                    // Shows the new position and its offset from where the drag started
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(AppHelper.formatDuration(progress));
                    buffer.append("[");
                    // With a drag started at 60000 ms, a progress of 75000 appends "+" and the
                    // formatted 15000, while 50000 appends "-" and the formatted 10000.
                    if (progress >= preview.position) {
                        buffer.append("+");
                        buffer.append(AppHelper.formatDuration(progress - preview.position));
                    } else {
                        buffer.append("-");
                        buffer.append(AppHelper.formatDuration(preview.position - progress));
                    }
                    buffer.append("]");
                    preview.timeText.setText(buffer.toString());
                }
                TabManager thumbnailLoader = overlayController.handler;
                // No task is queued once the loader reports it was released, so late drags do not
                // add work to a loader that has been shut down.
                if (!thumbnailLoader.attached) {
                    ((TaskExecutor) thumbnailLoader.viewPager).execute(new VideoFrameTask(thumbnailLoader, item, progress));
                }
            }
            this.controller.updateArrowPosition(seekBar.getThumbCenter());
        }
        this.currentTimeView.setText(AppHelper.formatDuration(value));
    }

    /**
     * Gradients are drawn after super.dispatchDraw, so they sit on top of the children; their
     * bounds are set each frame from the current top panel bottom and bottom panel top, so they
     * follow layout changes.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        this.topGradient.setBounds(0, 0, getWidth(), this.topView.getBottom());
        this.topGradient.draw(canvas);
        this.bottomGradient.setBounds(0, this.bottomView.getTop(), getWidth(), getHeight());
        this.bottomGradient.draw(canvas);
    }

    /**
     * Watches every touch that reaches the overlay before the children see it. A press stops
     * running panel animations and the pending auto-hide, and a release schedules a fresh 3 s
     * hide, so the controls stay up while the user keeps touching them. Other actions, such as
     * ACTION_CANCEL, do not reschedule the hide.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.animator.cancelAnimations();
            removeCallbacks(this.hideControlsTask);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(this.hideControlsTask);
            postDelayed(this.hideControlsTask, 3000);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Ends a seek-bar drag: performs the actual seek, using the play button's selected state as
     * the second argument, then closes the tip, preview and gesture panels. If the drag had raised
     * only the bottom seek panel, that panel slides out, the seek bar is enabled again and the
     * activity returns to fullscreen.
     */
    public final void onSeekStopped(VideoSeekBar seekBar) {
        View view = this.playButton;
        if (PlayerManager.getInstance().abRepeatOn) {
            // Keep the seek inside the A-B repeat range
            PlayerManager playerManager = PlayerManager.getInstance();
            int progress = seekBar.getProgress();
            // With A = 10000 and B = 20000, a drop at 15000 seeks to 15000, but a drop at 25000 or
            // 5000 goes back to 10000, so playback never leaves the loop.
            if (progress >= playerManager.repeatPointA && progress <= playerManager.repeatPointB)
                PlayerManager.getInstance().seekPlayer(seekBar.getProgress(), view.isSelected());
            else
                PlayerManager.getInstance().seekPlayer(PlayerManager.getInstance().repeatPointA, view.isSelected());
        } else {
            PlayerManager.getInstance().seekPlayer(seekBar.getProgress(), view.isSelected());
        }
        this.controller.updateArrowPosition(seekBar.getThumbCenter());
        OverlayController overlayController = this.controller;
        VideoFramePreview preview = overlayController.overlayHolder;
        overlayController.progressOverlay.hide();
        preview.hide();
        overlayController.seekBarPanel.hide();
        if (this.bottomPanelShown) {
            if (this.bottomPanelShown) {
                OverlayAnimationListener animator = this.animator;
                VideoOverlayView overlayView = animator.overlayView;
                if (animator.bottomHide == null) {
                    // The hide animation is created once and cached on the listener, which is also
                    // registered for its end so it can finish the hiding when the slide completes.
                    animator.bottomHide = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_bottom_hide);
                    animator.bottomHide.setAnimationListener(animator);
                }
                overlayView.getBottomView().startAnimation(animator.bottomHide);
            }
            this.seekBar.setEnabled(true);
            this.bottomPanelShown = false;
            VideoScaler.setFullscreen(this.playActivity, true);
            if (this.bottomView.getVisibility() == VISIBLE)
                this.bottomView.setVisibility(GONE);
        }
        this.bottomAbView.setVisibility(VISIBLE);
    }

    /**
     * Raises only the bottom panel, which holds the seek bar, without the top, left and right
     * panels; it is used while locked and by setLocked. The slide-in animation only plays when animate
     * is true, the panel was not already up and the controller is not locked. Later steps always
     * run: the seek bar is enabled only when unlocked, sized by updateSeekBarLayout, and the speed
     * label, button row and display view are hidden.
     */
    public final void showControls(boolean animate) {
        if (this.bottomView.getVisibility() == GONE) {
            this.bottomView.setVisibility(VISIBLE);
        }
        if (!this.bottomPanelShown && animate) {
            OverlayAnimationListener animator = this.animator;
            VideoOverlayView overlayView = animator.overlayView;
            if (!overlayView.isLocked()) {
                if (animator.bottomShow == null) {
                    animator.bottomShow = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_bottom_show);
                }
                overlayView.getBottomView().startAnimation(animator.bottomShow);
            }
        }
        this.seekBar.setEnabled(!isLocked());
        updateSeekBarLayout();
        this.bottomPanelShown = true;
        this.speedView.setVisibility(GONE);
        this.bottomController.setVisibility(GONE);
        if (this.displayView != null) {
            this.displayView.setVisibility(GONE);
        }
    }

    /**
     * Drops a pending auto-hide without hiding anything, for callers that hide the controls
     * themselves and open another panel.
     */
    public final void cancelAutoHide() {
        if (this.hideControlsTask != null) {
            removeCallbacks(this.hideControlsTask);
        }
    }

    public View getBottomView() {
        return this.bottomView;
    }

    public View getLeftView() {
        return this.leftView;
    }

    public MediaItem getMediaItem() {
        return this.mediaItem;
    }

    public View getRightView() {
        return this.rightView;
    }

    public VideoSeekBar getSeekBar() {
        return this.seekBar;
    }

    /**
     * Looked up on every call instead of cached in a field.
     */
    public FrameLayout getThumbViewParent() {
        return findViewById(R.id.fl_thumb);
    }

    public View getTopView() {
        return this.topView;
    }

    /**
     * With animate true, the panels slide out, except in lock mode, where the listener's end handler
     * runs at once with a null animation. With animate false, every panel and the A-B tips bar are
     * hidden at once, and the lock button too if locked. Either way the activity goes fullscreen,
     * the controls count as hidden, the pending auto-hide is dropped and the display view returns.
     */
    public final void hideOverlay(boolean animate) {
        if (animate) {
            OverlayAnimationListener animator = this.animator;
            VideoOverlayView overlayView = animator.overlayView;
            // In lock mode the panels are hidden at once, otherwise they slide out
            if (overlayView.isLocked()) {
                animator.onAnimationEnd(null);
            } else {
                if (animator.leftHide == null) {
                    animator.leftHide = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_left_hide);
                }
                overlayView.getLeftView().startAnimation(animator.leftHide);
                if (animator.topHide == null) {
                    animator.topHide = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_top_hide);
                }
                overlayView.getTopView().startAnimation(animator.topHide);
                if (animator.rightHide == null) {
                    animator.rightHide = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_right_hide);
                }
                overlayView.getRightView().startAnimation(animator.rightHide);
                if (animator.bottomHide == null) {
                    animator.bottomHide = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_bottom_hide);
                    // Only the bottom hide animation gets the listener, so its end alone drives
                    // the finishing step; the other three slides have no end callback set here.
                    animator.bottomHide.setAnimationListener(animator);
                }
                overlayView.getBottomView().startAnimation(animator.bottomHide);
            }
        } else {
            this.topView.setVisibility(GONE);
            this.leftView.setVisibility(GONE);
            this.rightView.setVisibility(GONE);
            this.bottomView.setVisibility(GONE);
            this.abView.setTipsBarVisibility(false);
            if (isLocked()) {
                this.lockedButton.setVisibility(GONE);
            }
        }
        VideoScaler.setFullscreen(this.playActivity, true);
        this.controlsVisible = false;
        removeCallbacks(this.hideControlsTask);
        if (this.displayView != null) {
            this.displayView.setVisibility(VISIBLE);
        }
    }

    /**
     * Without a controller the overlay always counts as unlocked.
     */
    public final boolean isLocked() {
        return this.controller != null && this.controller.dragLocked;
    }

    /**
     * Records an A-B range on the seek bar, keyed by its end point. A linear scan looks for a pair
     * whose second value equals the new end: with rangePoints [(1000, 5000)], an event (2000,
     * 5000) replaces that pair with (2000, 5000), while (2000, 6000) finds no match and is
     * appended. The bar is redrawn with postInvalidate.
     */
    @Subscribe
    public void onABSelected(RepeatHolder repeatHolder) {
        int position = repeatHolder.position;
        int iconRes = repeatHolder.iconRes;
        VideoSeekBar videoSeekBar = this.seekBar;
        int index = -1;
        for (int pointIndex = 0; pointIndex < videoSeekBar.rangePoints.size(); pointIndex++) {
            if (((Integer) ((Pair) videoSeekBar.rangePoints.get(pointIndex)).second).intValue() == iconRes) {
                index = pointIndex;
                break;
            }
        }
        if (index != -1) {
            videoSeekBar.rangePoints.set(index, new Pair<>(position, iconRes));
        } else {
            videoSeekBar.rangePoints.add(new Pair(Integer.valueOf(position), Integer.valueOf(iconRes)));
        }
        videoSeekBar.postInvalidate();
    }

    @Subscribe
    public void onABState(AbRepeatHolder abRepeatHolder) {
        this.seekBar.setIsRangeState(abRepeatHolder.enabled);
    }

    /**
     * Once attached, the view does not wait for events: it calls its own handlers with the
     * player's current item, position, play state, volume and speed, so it starts in step with
     * playback. The overlay then starts hidden, and an A-B loop that is already active is restored
     * on the seek bar.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaItem currentTrack = PlayerManager.getInstance().getCurrentTrack();
        TrackHolder trackHolder = ((PlayerController) PlayerManager.getInstance().playerController.controller).config;
        boolean MEDIA_PLAYER_PREPARED;
        // The play state is read while holding the track holder's monitor, so the read stays
        // consistent with other code that synchronizes on that holder.
        synchronized (trackHolder) {
            MEDIA_PLAYER_PREPARED = trackHolder.state == 1;
        }
        onMediaPrepared(new SelectedItem(currentTrack, MEDIA_PLAYER_PREPARED));
        onMusicProgressChanged(new IntHolder(PlayerManager.getInstance().playerController.getPosition()));
        BooleanHolder booleanHolder = new BooleanHolder();
        booleanHolder.enabled = PlayerManager.getInstance().playerController.isPlaying();
        onMusicStateChanged(booleanHolder);
        // Reapplies the portrait rule to the rewind and fast-forward buttons for the orientation
        // in effect at attach time.
        onConfigurationChanged(getResources().getConfiguration());
        onVolumeChanged(new VolumeEvent(AudioFocusManager.getInstance().getVolume()));
        FloatHolder floatHolder = new FloatHolder();
        floatHolder.value = PlayerManager.getInstance().getPlaybackSpeed();
        onSpeedChanged(floatHolder);
        MainThreadBus.getInstance().register(this);
        hideOverlay(false);
        if (PlayerManager.getInstance().abRepeatOn) {
            this.seekBar.setIsRangeState(true);
            // Sets A and B again to their own stored values, so the player re-applies the saved
            // loop points after the view attaches.
            PlayerManager.getInstance().setRepeatA(PlayerManager.getInstance().repeatPointA);
            PlayerManager.getInstance().setRepeatB(PlayerManager.getInstance().repeatPointB);
            this.abView.setVisibility(VISIBLE);
        }
    }

    /**
     * While the controls are hidden and not locked, any click only shows them; a button acts only
     * on a click made while the controls are up or in lock mode. Each branch then compares the
     * view id and returns, so one click runs at most one action.
     */
    @Override
    public final void onClick(View view) {
        if (!this.controlsVisible && !isLocked()) {
            toggleOverlay();
            return;
        } else if (view.getId() == R.id.video_overlay_back) {
            this.playActivity.finish();
            return;
        } else if (view.getId() == R.id.video_overlay_setting) {
            // The overlay slides away before the more-settings fragment is shown, and fullscreen
            // is requested again after the fragment is added.
            hideOverlay(true);
            this.playActivity.showControllerFragment(new FragmentVideoPlayMore(), true);
            VideoScaler.setFullscreen(this.playActivity, true);
            return;
        } else if (view.getId() == R.id.video_overlay_locked) {
            // The locked button is what shows during lock mode, so clicking it unlocks; the
            // unlocked button does the reverse.
            setLockMode(false);
            return;
        } else if (view.getId() == R.id.video_overlay_unlocked) {
            setLockMode(true);
            return;
        } else if (view.getId() == R.id.video_overlay_rotate) {
            // Cycles auto rotate -> landscape -> portrait -> auto rotate
            switch (AppSettings.getInstance().getScreenOrientation()) {
                case 0:
                    this.playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    AppSettings.getInstance().setScreenOrientation(2);
                    this.rotateButton.setImageResource(R.drawable.video_ic_player_screen_landscape);
                    ViewUtils.showToastFromResId(this.playActivity, R.string.video_settings_screen_orientation_case3);
                    return;
                case 1:
                    this.playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    AppSettings.getInstance().setScreenOrientation(0);
                    this.rotateButton.setImageResource(R.drawable.video_ic_player_screen_rotate);
                    ViewUtils.showToastFromResId(this.playActivity, R.string.video_settings_screen_orientation_case1);
                    return;
                case 2:
                    this.playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    AppSettings.getInstance().setScreenOrientation(1);
                    this.rotateButton.setImageResource(R.drawable.video_ic_player_screen_portrait);
                    ViewUtils.showToastFromResId(this.playActivity, R.string.video_settings_screen_orientation_case2);
                    return;
                default:
                    return;
            }
        } else if (view.getId() == R.id.video_overlay_capture) {
            OverlayController overlayController = this.controller;
            MediaItem mediaItem = this.mediaItem;
            float f;
            float f2;
            Bitmap bitmap;
            Bitmap bitmap2;
            VideoPlayActivity videoPlayActivity = overlayController.activity;
            if (mediaItem != null) {
                VideoScaler.setFullscreen(videoPlayActivity, true);
                overlayController.overlayView.hideOverlay(true);
                // The capture size comes from the on-screen video size for the current aspect
                // mode; a zero width or height skips capture and falls through to the error toast
                // below.
                float[] fArr = VideoScaler.computeVideoSize(videoPlayActivity, videoPlayActivity.aspectRatioMode);
                f = fArr[0];
                if (f != 0.0f) {
                    f2 = fArr[1];
                    if (f2 != 0.0f) {
                        bitmap = videoPlayActivity.textureView.getBitmap((int) f, (int) f2);
                        // Flip the captured frame horizontally when the flag is set
                        if (videoPlayActivity.keepAspect) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(-1f, 1f);
                            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            if (bitmap2 == null) {
                                ViewUtils.showToastFromResId(overlayController.settingsPanel.activity, R.string.video_cut_error);
                                return;
                            } else {
                                overlayController.settingsPanel.show();
                                overlayController.settingsPanel.bitmap = bitmap2;
                                overlayController.settingsPanel.imageView.setImageBitmap(bitmap2);
                                return;
                            }
                        }
                        bitmap2 = bitmap;
                        if (bitmap2 == null) {
                            ViewUtils.showToastFromResId(overlayController.settingsPanel.activity, R.string.video_cut_error);
                            return;
                        }
                        overlayController.settingsPanel.show();
                        overlayController.settingsPanel.bitmap = bitmap2;
                        overlayController.settingsPanel.imageView.setImageBitmap(bitmap2);
                        return;
                    }
                }
                ViewUtils.showToastFromResId(videoPlayActivity, R.string.video_cut_error);
            }
        } else if (view.getId() == R.id.video_overlay_scale) {
            // Steps to the next aspect mode and wraps to 0 after the last icon: with eight
            // entries, mode 7 becomes 0. The choice is stored under "video_aspect_ratio" before
            // the activity applies it.
            int i = this.playActivity.aspectRatioMode + 1;
            if (i >= this.RATIO_ICONS.length) {
                i = 0;
            }
            StringUtils.putInt(AppSettings.getInstance().preferences, "video_aspect_ratio", i);
            this.playActivity.applyAspectRatio(i, true, true);
        } else if (view.getId() == R.id.video_overlay_speed) {
            OverlayController controller = this.controller;
            VideoOverlayView videoOverlayView = controller.overlayView;
            // Hides without animation and cancels the pending hide, so the speed panel opens over
            // a bare video.
            videoOverlayView.hideOverlay(false);
            videoOverlayView.cancelAutoHide();
            VideoScaler.setFullscreen(controller.activity, true);
            controller.speedPanel.show();
        } else if (view.getId() == R.id.video_overlay_volume) {
            // The button toggles mute. Muting stores the current volume in focusLostState and sets
            // it to 0. Unmuting restores that stored value, or 30% of the stream 3 maximum when
            // nothing was stored: a maximum of 15 gives (int) 4.5, which is 4.
            view.setSelected(!view.isSelected());
            final AudioFocusManager instance = AudioFocusManager.getInstance();
            if (view.isSelected()) {
                instance.focusLostState = instance.getVolume();
                instance.setVolume(0);
                return;
            }
            if (instance.focusLostState == 0) {
                instance.focusLostState = (int) (instance.audioManager.getStreamMaxVolume(3) * 0.3f);
            }
            instance.setVolume(instance.focusLostState);
        } else if (view.getId() == R.id.video_overlay_previous) {
            // Skips the click when isClickAllowed returns false; a queue of one item or none shows
            // a toast instead of changing the track.
            if (ViewUtils.checkDebounce()) {
                if (((ArrayList) PlayerManager.getInstance().currentQueue.a).size() <= 1) {
                    ViewUtils.showToastFromResId(this.playActivity, R.string.video_player_previous_no_more_tips);
                    return;
                }
                PlayerManager.getInstance().playPrevious();
                return;
            }
        } else if (view.getId() == R.id.video_overlay_play) {
            if (PlayerManager.getInstance().playerController.isPlaying()) {
                // Pausing also cancels the auto-hide, so the controls stay visible for as long as
                // playback is paused.
                PlayerManager.getInstance().pause();
                removeCallbacks(this.hideControlsTask);
                this.playActivity.contentView.post(new PlayActivityRunnable(this.playActivity, 1));
                return;
            }
            PlayerManager.getInstance().play();
            // Resuming schedules the auto-hide again, because the hide is only scheduled while
            // playback runs.
            postDelayed(this.hideControlsTask, 3000);
        } else if (view.getId() == R.id.video_overlay_next) {
            if (ViewUtils.checkDebounce()) {
                if (((ArrayList) PlayerManager.getInstance().currentQueue.a).size() <= 1) {
                    ViewUtils.showToastFromResId(this.playActivity, R.string.video_player_next_no_more_tips);
                    return;
                }
                PlayerManager.getInstance().playNext();
                return;
            }
        } else if (view.getId() == R.id.video_overlay_queue) {
            OverlayController controller2 = this.controller;
            VideoOverlayView videoOverlayView2 = controller2.overlayView;
            // The overlay is hidden first only when it is up, then the queue panel opens over the
            // fullscreen video.
            if (videoOverlayView2.controlsVisible) {
                videoOverlayView2.hideOverlay(true);
                videoOverlayView2.cancelAutoHide();
            }
            VideoScaler.setFullscreen(controller2.activity, true);
            controller2.lyricPanel.show();
        } else if (view.getId() == R.id.video_overlay_float) {
            if (PlayerManager.getInstance().playerController.unsupported) {
                ViewUtils.showToastFromResId(this.playActivity, R.string.video_unsupport_media_file);
            } else if (Settings.canDrawOverlays(this.playActivity)) {
                PlayerManager.getInstance().showFloatWindow(true);
            } else {
                (new BottomDialogFloatWindowPermission()).show(this.playActivity.getSupportFragmentManager(), "DialogFloatWindowPermissionDialogFloatWindowPermission");
            }
        }
    }

    /**
     * In portrait the rewind and fast-forward buttons are removed; in landscape, or for a null
     * configuration, they show.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int i = (configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ? GONE : VISIBLE;
        this.rewindButton.setVisibility(i);
        this.fastForwardButton.setVisibility(i);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * A new item resets the preview arrow and thumbnail offsets to 0, so they do not stay where
     * the last drag left them.
     */
    @Subscribe
    public void onMediaItemChange(ConfigHolder mediaChangedEvent) {
        OverlayController overlayController = this.controller;
        if (overlayController.overlayHolder != null) {
            if (overlayController.overlayHolder.indicatorImage != null) {
                overlayController.overlayHolder.indicatorImage.setTranslationX(0.0f);
            }
            if (overlayController.overlayHolder.thumbLayout != null) {
                overlayController.overlayHolder.thumbLayout.setTranslationX(0.0f);
            }
        }
    }

    @Subscribe
    public void onMediaPrepared(SelectedItem selectedItem) {
        // The item is stored on every call, but the seek-bar maximum and total time label are only
        // updated when selected is false.
        this.mediaItem = selectedItem.item;
        if (!selectedItem.selected) {
            this.seekBar.setMax(selectedItem.item.duration);
            this.maxTimeView.setText(AppHelper.formatDuration(selectedItem.item.duration));
        }
        this.titleView.setText(AppUtils.getTitleWithSuffix(this.mediaItem));
    }

    @Subscribe
    public void onMusicProgressChanged(IntHolder intHolder) {
        // Progress updates from the player are ignored while the user presses the bar, so a drag
        // is not pulled back by the running position.
        if (!this.seekBar.pressed) {
            this.seekBar.setProgress(intHolder.value);
        }
    }

    @Subscribe
    public void onMusicStateChanged(BooleanHolder booleanHolder) {
        this.playButton.setSelected(booleanHolder.enabled);
    }

    @Subscribe
    public void onSpeedChanged(FloatHolder floatHolder) {
        TextView textView = this.speedView;
        textView.setText(floatHolder.value + "X");
    }

    @Subscribe
    public void onVolumeChanged(VolumeEvent volumeEvent) {
        // The volume button is selected exactly when the level is 0, matching the muted state the
        // click toggle uses.
        this.volumeButton.setSelected(volumeEvent.level == 0);
    }

    public void setController(OverlayController overlayController) {
        this.controller = overlayController;
    }

    public void setDisplayView(VideoDisplayView videoDisplayView) {
        this.displayView = videoDisplayView;
    }

    /**
     * Locking is passed to the controller at once, hides the A-B view and goes fullscreen.
     * Unlocking is posted to run 100 ms later instead of immediately.
     */
    public void setLockMode(boolean lock) {
        if (lock) {
            this.controller.setLockedState(true, true);
            this.abView.setVisibility(GONE);
            VideoScaler.setFullscreen(playActivity, true);
            return;
        }
        postDelayed(new OverlayRunnable(this, 1), 100);
    }

    /**
     * Shows or hides the lock button and the side panels from locked, after stopping any running panel
     * animations so they cannot restore the old visibility. The bottom area's background and the
     * choice between showControls and restoring the full bottom row follow the controller's lock
     * state from isLocked, not the locked argument. Leaving lock mode brings back the speed label and button row,
     * marks the controls visible and leaves fullscreen.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setLocked(boolean locked) {
        this.lockedButton.setVisibility(locked ? VISIBLE : GONE);
        OverlayAnimationListener animator = this.animator;
        animator.overlayView.getLeftView().clearAnimation();
        animator.overlayView.getTopView().clearAnimation();
        animator.overlayView.getRightView().clearAnimation();
        animator.overlayView.getBottomView().clearAnimation();

        this.topView.setVisibility(locked ? GONE : VISIBLE);
        this.rightView.setVisibility(locked ? GONE : VISIBLE);
        this.leftView.setVisibility(locked ? GONE : VISIBLE);
        // While locked the bottom background is a fully transparent color, so only the slim seek
        // bar shows over the video.
        findViewById(R.id.fl_bottom).setBackground(isLocked() ? new ColorDrawable(Color.TRANSPARENT) : DrawableUtils.getDrawable(getContext(), R.drawable.shape_float_gradient1));
        if (isLocked()) {
            showControls(false);
        } else {
            if (this.bottomPanelShown) {
                this.bottomPanelShown = false;
                this.speedView.setVisibility(ViewUtils.isSdkAtLeast(23) ? VISIBLE : GONE);
                this.bottomController.setVisibility(VISIBLE);
                this.controlsVisible = true;
                updateSeekBarLayout();
                if (this.displayView != null) {
                    this.displayView.setVisibility(VISIBLE);
                }
                this.seekBar.setEnabled(true);
                if (this.displayView != null) {
                    this.displayView.setVisibility(GONE);
                }
            }
            VideoScaler.setFullscreen(this.playActivity, false);
        }
        // With auto rotate selected, hold the current orientation while locked
        if (AppSettings.getInstance().getScreenOrientation() == 0) {
            if (locked) {
                this.playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                return;
            }
            this.playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * If the controls are hidden, every panel becomes visible, and with animate true they slide in
     * unless locked. The later steps always run, even when the controls are already up: they
     * cancel running animations and restart the 3 s auto-hide, but only while playback runs, so
     * paused video keeps its controls.
     */
    public final void showOverlay(boolean animate) {
        if (!this.controlsVisible) {
            int overlayVisibility;
            setVisibility(VISIBLE);
            this.topView.setVisibility(VISIBLE);
            this.bottomView.setVisibility(VISIBLE);
            this.bottomController.setVisibility(VISIBLE);
            this.leftView.setVisibility(VISIBLE);
            this.rightView.setVisibility(VISIBLE);
            if (ViewUtils.isSdkAtLeast(23)) {
                overlayVisibility = VISIBLE;
            } else {
                overlayVisibility = GONE;
            }
            this.speedView.setVisibility(overlayVisibility);
            this.abView.setTipsBarVisibility(true);
            if (animate) {
                OverlayAnimationListener animator = this.animator;
                VideoOverlayView overlayView = animator.overlayView;
                if (!overlayView.isLocked()) {
                    if (animator.leftShow == null) {
                        animator.leftShow = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_left_show);
                    }
                    overlayView.getLeftView().startAnimation(animator.leftShow);
                    if (animator.topShow == null) {
                        animator.topShow = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_top_show);
                    }
                    overlayView.getTopView().startAnimation(animator.topShow);
                    if (animator.rightShow == null) {
                        animator.rightShow = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_right_show);
                    }
                    overlayView.getRightView().startAnimation(animator.rightShow);
                    if (animator.bottomShow == null) {
                        animator.bottomShow = AnimationUtils.loadAnimation(overlayView.getContext(), R.anim.video_group_bottom_show);
                    }
                    overlayView.getBottomView().startAnimation(animator.bottomShow);
                }
            }
        }
        this.controlsVisible = true;
        this.animator.cancelAnimations();
        removeCallbacks(this.hideControlsTask);
        if (PlayerManager.getInstance().playerController.isPlaying()) {
            postDelayed(this.hideControlsTask, 3000);
        }
        if (this.displayView != null) {
            this.displayView.setVisibility(GONE);
        }
    }

    /**
     * Flips between shown and hidden. In lock mode, only the lock button and bottom panel toggle,
     * with the display view and auto-hide swapped to match; the full panels are never shown or
     * hidden while locked. Unlocked, a hidden overlay leaves fullscreen and slides in, and a
     * visible one returns to fullscreen and slides out.
     */
    public final void toggleOverlay() {
        if (isLocked()) {
            if (this.lockedButton.getVisibility() == VISIBLE) {
                this.lockedButton.setVisibility(GONE);
                this.bottomView.setVisibility(GONE);
                this.displayView.setVisibility(VISIBLE);
                removeCallbacks(hideControlsTask);
            } else {
                this.lockedButton.setVisibility(VISIBLE);
                this.bottomView.setVisibility(VISIBLE);
                this.displayView.setVisibility(GONE);
                if (PlayerManager.getInstance().playerController.isPlaying()) {
                    postDelayed(hideControlsTask, 3000);
                }
            }
        }
        if (!this.controlsVisible) {
            if (!isLocked()) {
                VideoScaler.setFullscreen(playActivity, false);
                showOverlay(true);
            }
        } else if (!isLocked()) {
            VideoScaler.setFullscreen(playActivity, true);
            hideOverlay(true);
        }
    }

    /**
     * Sizes the seek bar for the current lock state. Locked, it is 12 dp tall unless it has mark
     * or range points, in which case it grows to 48 dp so they fit. Unlocked, it is always 48 dp.
     * Padding is 10 dp on every side in both cases, and the changed params are set back on the bar
     * so the new height takes effect.
     */
    public final void updateSeekBarLayout() {
        VideoSeekBar bar = this.seekBar;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        VideoPlayActivity activity = this.playActivity;
        int padding = ViewUtils.dpToPx(activity, 10.0F);
        if (isLocked()) {
            layoutParams.height = ViewUtils.isNullOrEmpty(bar.tagPoints) && ViewUtils.isNullOrEmpty(bar.rangePoints)
                    ? ViewUtils.dpToPx(activity, 12.0F) : ViewUtils.dpToPx(activity, 48.0F);
            bar.setPadding(padding, padding, padding, padding);
            bar.setDrawThumb(true);
        } else {
            bar.setDrawThumb(true);
            layoutParams.height = ViewUtils.dpToPx(activity, 48.0F);
            int unlockedPadding = ViewUtils.dpToPx(activity, 10.0F);
            bar.setPadding(unlockedPadding, unlockedPadding, unlockedPadding, unlockedPadding);
        }
        bar.setLayoutParams(layoutParams);
    }
}
