/*
 * Drives the small floating video window. It inflates the layout, hands its TextureView surface to
 * the shared VideoController, and mirrors controller events from MainThreadBus into the title,
 * loading spinner, play button, seek bar and subtitles. It registers on attach and unregisters on
 * detach; on attach the current item and play state are first replayed through the same handlers,
 * so the window starts in sync. Clicks map to queue navigation, play/pause, 10-second seeks,
 * full-screen and close. A touch-driven runnable hides the controls three seconds after the last
 * finger lift.
 */
package app.evronex;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import bus.Subscribe;
import app.audio.DisplayTarget;
import app.events.MainThreadBus;
import app.media.MediaItemStore;
import app.player.VideoController;
import app.subtitle.SubtitleUtils;
import common.AppUtils;
import app.video.ui.VideoSettings;
import app.video.ui.VideoUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.floating.FloatingTouchListener;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.music.view.SeekBar;

import util.DensityUtils;
import util.DrawableUtils;
import util.MusicUtil;
import app.util4.ToastUtil;

import playback.MediaItemHolder;
import playback.MediaItemRef;

import subtitle.request.EmptyHolderFactory;
import app.model.AdSlot;
import subtitle.request.SubtitleSearchArgs;

import playback.events.MediaDisplayEvent;
import playback.events.MusicPreparedEvent;
import playback.events.PlayStateEvent;
import playback.events.PlaybackCompleteEvent;
import playback.events.PlayerStatus;

public class FloatingVideoView extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {

    private FrameLayout bottomLayout;
    private TextView titleText;
    private TextureView textureView;
    private AppCompatImageView fullButton;
    private AppCompatImageView closeButton;
    private AppCompatImageView moveButton;
    private AppCompatImageView previousButton;
    private AppCompatImageView playButton;
    private AppCompatImageView nextButton;
    private LinearLayout centerLayout;
    private View controllerView;
    private ProgressBar loadingBar;
    private ImageView playIcon;
    private SeekBar progressBar;
    private Context context;
    /**
     * Scheduled and cancelled only from dispatchTouchEvent; hides the control overlay and leaves
     * video and subtitles visible.
     */
    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            controllerView.setVisibility(View.GONE);
        }
    };
    private MediaItem currentItem;
    /**
     * True until a prepared event arrives; while it is true, onMediaItemChanged leaves the spinner
     * and texture visibility alone. onAttachedToWindow sets it back to true on every attach.
     */
    private boolean waitingForPrepare = true;
    private SubtitleView subtitleView;
    private AppCompatImageView back10Button;
    private AppCompatImageView forward10Button;
    /**
     * Set through setShowByUser; when it is true, attaching resumes paused playback.
     */
    private boolean showByUser;

    /**
     * Reads the current item's size as the seek bar maximum, so VideoController must already have
     * a current item when the window is built. The view id float_play is stored in both playButton
     * and playIcon.
     */
    public FloatingVideoView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.video_layout_float_window, this);
        findViewById(R.id.float_previous).setOnClickListener(this);
        findViewById(R.id.float_next).setOnClickListener(this);
        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.float_full).setOnClickListener(this);
        previousButton = findViewById(R.id.float_previous);
        playButton = findViewById(R.id.float_play);
        nextButton = findViewById(R.id.float_next);
        centerLayout = findViewById(R.id.center_layout);
        titleText = findViewById(R.id.float_title_text);
        loadingBar = findViewById(R.id.loading_progress_bar);
        playIcon = findViewById(R.id.float_play);
        playIcon.setOnClickListener(this);
        textureView = findViewById(R.id.float_texture_view);
        textureView.setSurfaceTextureListener(this);
        progressBar = findViewById(R.id.float_progressbar);
        progressBar.setMax(VideoController.getInstance().getCurrentItem().getSize());
        progressBar.setProgressDrawable(DrawableUtils.createProgressDrawable(-1, -14695313, 0));
        subtitleView = findViewById(R.id.float_subtitle_view);
        controllerView = findViewById(R.id.float_controller);
        bottomLayout = findViewById(R.id.bottom_layout);
        closeButton = findViewById(R.id.float_close);
        fullButton = findViewById(R.id.float_full);
        moveButton = findViewById(R.id.float_move);
        back10Button = findViewById(R.id.float_10_back);
        forward10Button = findViewById(R.id.float_10_forward);
        back10Button.setOnClickListener(this);
        forward10Button.setOnClickListener(this);
    }

    /**
     * Resizes a button whose parent is a LinearLayout to a square of the base dimension times the
     * factor, truncated to int; with a base of 40 px and a factor of 1.5 the side becomes 60 px.
     */
    private void scaleTopButton(View v, float argb) {
        float d = context.getResources().getDimension(R.dimen.float_manager_window_image_size1);
        LinearLayout.LayoutParams lai = (LinearLayout.LayoutParams) v.getLayoutParams();
        lai.height = lai.width = (int) (d * argb);
        v.setLayoutParams(lai);
    }

    /**
     * Same square scaling for buttons whose parent is a FrameLayout. The two 10-second buttons
     * also scale their 32 dp outer margin, left for rewind and right for forward, so the spacing
     * shrinks or grows with them.
     */
    private void scaleSideButton(View v, float argb) {
        float d = context.getResources().getDimension(R.dimen.float_manager_window_image_size2);
        FrameLayout.LayoutParams lai = (LayoutParams) v.getLayoutParams();
        lai.height = lai.width = (int) (d * argb);
        if (v.getId() == R.id.float_10_back) {
            lai.leftMargin = (int) (DensityUtils.dpToPx(context, 32f) * argb);
        } else if (v.getId() == R.id.float_10_forward) {
            lai.rightMargin = (int) (DensityUtils.dpToPx(context, 32f) * argb);
        }
        v.setLayoutParams(lai);
    }

    /**
     * Reads two values from the controller and, if either is zero, replaces both with the item's
     * stored width and height. The result is true only when both final values are non-zero, and
     * false for a null item.
     */
    public boolean isMediaReady(MediaItem currentItem) {
        if (currentItem == null) {
            return false;
        }
        int videoWidth = VideoController.getInstance().getRepeatMode();
        int videoHeight = VideoController.getInstance().getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = currentItem.getWidth();
            videoHeight = currentItem.getHeight();
        }
        return videoWidth != 0 && videoHeight != 0;
    }

    /**
     * Applies one factor to all eight window buttons: the three center playback buttons take the
     * LinearLayout path and the other five take the FrameLayout path.
     */
    public void scaleControls(float argb) {
        scaleTopButton(previousButton, argb);
        scaleTopButton(playButton, argb);
        scaleTopButton(nextButton, argb);
        scaleSideButton(closeButton, argb);
        scaleSideButton(fullButton, argb);
        scaleSideButton(moveButton, argb);
        scaleSideButton(back10Button, argb);
        scaleSideButton(forward10Button, argb);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press cancels the pending hide, so the controls stay up while a finger is down; a lift
        // restarts the three-second countdown. The event is still passed on to the children
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(hideControllerRunnable);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(hideControllerRunnable);
            postDelayed(hideControllerRunnable, 3000);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Flips the control overlay between shown and gone; the auto-hide countdown starts only on a
     * touch lift, not here.
     */
    public void toggleController() {
        controllerView.setVisibility(controllerView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A window marked as shown by the user restarts playback if it was paused.
        if (showByUser) {
            // 重新播放
            if (!VideoController.getInstance().isPlaying()) {
                VideoController.getInstance().play();
            }
        }
        // Reset so that the replayed item change below skips the path comparison, which would
        // otherwise read currentItem before any item is stored on the first attach. The spinner
        // state then waits for the next prepared event.
        waitingForPrepare = true;
        onMediaItemChanged(MediaItemHolder.of(VideoController.getInstance().getCurrentItem()));
        onMediaPlayStateChanged(PlayStateEvent.of(VideoController.getInstance().isPlaying()));
        subtitleView.setTextColor(VideoSettings.getInstance().getSubtitleColor());
        subtitleView.setVisibility(VideoSettings.getInstance().isSubtitleEnabled() ? VISIBLE : GONE);
        // Bus events reach this view only between this registration and the unregister in
        // onDetachedFromWindow.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.float_previous) {
            // A queue of zero or one item has no neighbour, so a toast is shown instead of calling
            // the controller; the next button follows the same rule.
            if (VideoController.getInstance().getQueueSize() <= 1) {
                ToastUtil.show(getContext(), R.string.video_player_previous_no_more_tips);
            } else {
                VideoController.getInstance().playPrevious();
            }
        } else if (id == R.id.float_next) {
            if (VideoController.getInstance().getQueueSize() <= 1) {
                ToastUtil.show(getContext(), R.string.video_player_next_no_more_tips);
            } else {
                VideoController.getInstance().playNext();
            }
        } else if (id == R.id.float_play) {
            VideoController.getInstance().playOrPause();
        } else if (id == R.id.float_full) {
            // The opener is created by class name, and nothing happens when that yields null.
            // Otherwise the controller's surface is cleared first, so this TextureView stops
            // receiving video before the full-screen activity opens.
            VideoPlayOpener2 opener = (VideoPlayOpener2) AppUtils.createInstance("com.prisario.mediaplayer.reflect.VideoPlayOpener");
            if (opener != null) {
                VideoController.getInstance().setDisplay(DisplayTarget.createForSurface(null));
                opener.openVideoPlayActivity(getContext(), true, true);
            }

        } else if (id == R.id.float_close) {
            // The default display is restored before stopping, so the controller no longer targets
            // this window's surface.
            VideoController.getInstance().setDisplay(DisplayTarget.createDefault());
            VideoController.getInstance().stopAndExit();
        } else if (id == R.id.float_10_back) {
            // Example: at 7000 ms the target is -3000, clamped to 0, which shows the start toast
            // and seeks to 1 ms rather than 0. At 25000 ms it seeks to 15000.
            int position = VideoController.getInstance().getCurrentPosition() - 10 * 1000;
            position = Math.max(0, position);
            if (position <= 0) {
                ToastUtil.show(context, R.string.video_play_rewind_start);
                VideoController.getInstance().seek(1, false);
            } else {
                VideoController.getInstance().seek(position, false);
            }

        } else if (id == R.id.float_10_forward) {
            // The item's size serves as the duration here, as it does for the seek bar maximum.
            // Example with a size of 60000: from 55000 the target 65000 is clamped to 60000, so
            // the end toast shows and the seek goes to 59999 with the flag true; from 30000 it
            // seeks to 40000 with the flag false.
            int position = VideoController.getInstance().getCurrentPosition();
            int duration = VideoController.getInstance().getCurrentItem().getSize();
            position += 10 * 1000;
            position = Math.min(duration, position);
            if (position >= VideoController.getInstance().getCurrentItem().getSize()) {
                ToastUtil.show(context, R.string.video_play_fast_end);
                VideoController.getInstance().seek(VideoController.getInstance().getCurrentItem().getSize() - 1, true);
            } else {
                VideoController.getInstance().seek(position, false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so a detached window stops reacting to
        // controller events.
        MainThreadBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onMediaDisplayChanged(MediaDisplayEvent event) {
        // Type 2 is the same surface type that onSurfaceTextureAvailable requires before binding
        // this window's surface. Any other display type releases the floating window.
        if (event.getDisplay().getSurfaceType() != 2) {
            VideoController.getInstance().releaseFloating();
        }
    }

    @Subscribe
    public void onMediaItemChanged(MediaItemHolder holder) {
        // A status of -1 restores the default display and stops playback, but the method does not
        // return, so the title, seek bar and subtitles are still updated for that item.
        if (holder.getItem().getStatus() == -1) {
            VideoController.getInstance().setDisplay(DisplayTarget.createDefault());
            VideoController.getInstance().stopAndExit();
        }
        // Once prepared, an item with the same path as the stored one shows the video, while a
        // different path hides it behind the spinner until its own prepared event. currentItem
        // must be non-null at this point.
        if (!waitingForPrepare) {
            if (holder.getItem().getPath().equals(currentItem.getPath())) {
                loadingBar.setVisibility(GONE);
                textureView.setVisibility(VISIBLE);
            } else {
                loadingBar.setVisibility(VISIBLE);
                textureView.setVisibility(GONE);
            }
        }
        // Stored after the comparison, so the check above compares against the previous item.
        currentItem = holder.getItem();
        titleText.setText(VideoUtils.getDisplayName(currentItem));
        progressBar.setMax(currentItem.getSize());
        SubtitleUtils.refreshSubtitle(holder.getItem(), subtitleView);
    }

    @Subscribe
    public void onMediaPlayComplete(PlaybackCompleteEvent event) {
        VideoController.getInstance().setDisplay(DisplayTarget.createDefault());
    }

    @Subscribe
    public void onMediaPlayStateChanged(PlayStateEvent event) {
        // Marks the play button selected while playing and passes the same state to the controller
        // as its floating playing flag.
        playButton.setSelected(event.isPlaying());
        subtitleView.setPlaying(event.isPlaying());
        VideoController.getInstance().setFloatingPlaying(event.isPlaying());
    }

    @Subscribe
    public void onMediaPrepared(MusicPreparedEvent event) {
        // Clears the waiting flag so that later item changes compare paths. A pending-play event
        // dismisses floating and shows the spinner; otherwise the spinner hides and the texture
        // shows.
        waitingForPrepare = false;
        if (event.isPendingPlay()) {
            VideoController.getInstance().dismissFloating();
            loadingBar.setVisibility(VISIBLE);
        } else {
            if (!waitingForPrepare) {
                loadingBar.setVisibility(GONE);
                textureView.setVisibility(VISIBLE);
            }
        }
        // Independently of the branch above, an item whose dimensions resolve to non-zero through
        // isMediaReady also triggers dismissFloating.
        if (isMediaReady(event.getItem())) {
            VideoController.getInstance().dismissFloating();
        }
    }

    @Subscribe
    public void onMusicProgressChanged(PlayerStatus status) {
        // One playback position drives both subtitle timing and the seek bar, in the same units as
        // the item size used as the bar's maximum.
        subtitleView.setCurrentTime(status.getPosition());
        progressBar.setProgress(status.getPosition());
    }

    @Subscribe
    public void onSubtitleDownloadResult(SubtitleSearchArgs result) {
        // The result's title is written into the item's album. The store entry keyed by the item's
        // status and that title is then removed, and the controller's copy is updated through a
        // merge that copies only the album field.
        String path = result.getTitle();
        MediaItem item = result.getRequest().getMediaItem();
        item.setAlbum(path);
        MediaItemStore.removeItem(item.getStatus(), path);
        VideoController.getInstance().updateItem(item, (item1, from) -> ((MediaItem) item1).setAlbum(((MediaItem) from).getAlbum()));
    }

    @Subscribe
    public void onSubtitleLoadResult(AdSlot event) {
        // Results for any item other than the current one, or results without format info, are
        // ignored.
        if (!MusicUtil.isEqual(currentItem, event.adUnit)) {
            return;
        }
        if (event.formatInfo == null) {
            return;
        }
        subtitleView.bindMediaItem(event.adUnit, event.formatInfo);
    }

    @Subscribe
    public void onSubtitleSelectMediaChanged(MediaItemRef ref) {
        // Only a change for the displayed item makes it re-read its subtitle.
        if (!MusicUtil.isEqual(currentItem, ref.getItem())) {
            return;
        }
        SubtitleUtils.refreshSubtitle(ref.getItem(), subtitleView);
    }

    @Subscribe
    public void onSubtitleSettingChanged(EmptyHolderFactory event) {
        // Re-reads colour, size and visibility from VideoSettings. Attaching applies only colour
        // and visibility, so the text size is set only here.
        subtitleView.setTextColor(VideoSettings.getInstance().getSubtitleColor());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VideoSettings.getInstance().getSubtitleSize());
        subtitleView.setVisibility(VideoSettings.getInstance().isSubtitleEnabled() ? VISIBLE : GONE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Binds the surface only while the controller's display type is 2: the new Surface wraps
        // this texture. A prepared event is then built from the controller's current state, so the
        // spinner and texture match a player that may already be prepared. Any other type releases
        // the floating window instead.
        if (VideoController.getInstance().getDisplayState().getSurfaceType() == 2) {
            VideoController.getInstance().setDisplay(DisplayTarget.createSurfaceMode(new Surface(surface)));
            onMediaPrepared(MusicPreparedEvent.of(VideoController.getInstance().getCurrentItem(), VideoController.getInstance().isPrepared()));
        } else {
            VideoController.getInstance().releaseFloating();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clears the controller's surface before the texture goes away; returning true lets
        // TextureView release the SurfaceTexture itself.
        if (VideoController.getInstance().getDisplayState().getSurfaceType() == 2) {
            VideoController.getInstance().setDisplay(DisplayTarget.createSurfaceMode(null));
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * The move handle and the whole window both send their touch events to the same listener.
     */
    public void setGestureDetector(FloatingTouchListener gestureDetector) {
        findViewById(R.id.float_move).setOnTouchListener(gestureDetector);
        setOnTouchListener(gestureDetector);
    }

    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached to take
     * effect.
     */
    public void setShowByUser(boolean showByUser) {
        this.showByUser = showByUser;
    }
}
