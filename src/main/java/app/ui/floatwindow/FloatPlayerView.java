/*
 * Floating-window video player view: playback is rendered into a TextureView, the UI mirrors play
 * state, progress, title and subtitles from MainThreadBus events, and button clicks are forwarded to
 * the PlayerManager singleton. On attach it may start playback, seeds its widgets by calling its
 * own event handlers directly, then registers on the bus; on detach it unregisters. The
 * initializing flag is set on attach and cleared by onMediaPrepared, and it decides whether
 * onMediaItemChanged touches the loading spinner. The texture surface is handed to the player only
 * while the play state's displayMode is 2; any other mode hides the float window instead.
 */
package app.ui.floatwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.hq1;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.music.view.SeekBar;

import app.core2.ViewUtils;
import app.events.MainThreadBus;
import bus.Subscribe;
import app.holder.BooleanHolder;
import app.holder.IntHolder;
import app.holder.ObjectHolder;
import app.holder.ResetEvent;
import app.holder.SelectedItem;
import media.MediaItem;
import app.platform.Clock;
import app.playback.PlayerManager;
import app.player.PlayerController;
import app.player.TrackHolder;
import app.player2.AppSettings;
import app.rate.AppUtils;
import app.support.AppHelper;
import app.model.AdSlot;
import app.model.RequestState;
import app.model.SubtitleChangedEvent;
import subtitle.SubtitleTrack;
import app.task3.RunnableTask;
import data.model.ConfigHolder;
import data.model.ConfigWrapper;
import subtitle.SubtitleLoadTask;

import java.util.ArrayList;

public final class FloatPlayerView extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {
    /**
     * When true, attaching the view starts playback if the player is not already playing.
     */
    public boolean showByUser;
    public AppCompatImageView fullScreenButton;
    public AppCompatImageView closeButton;
    /**
     * Cancelled on every touch down and reposted 3000 ms after every touch up by
     * dispatchTouchEvent.
     */
    public RunnableTask hideControlsTask;
    public ImageView playToggle;
    public View surfaceContainer;
    public TextureView textureView;
    public SubtitleView subtitleView;
    public ProgressBar loadingView;
    public FrameLayout controlLayout;
    public AppCompatImageView nextButton;
    public AppCompatImageView rewindButton;
    public AppCompatImageView previousButton;
    public AppCompatImageView forwardButton;
    public AppCompatImageView playButton;
    public ContextThemeWrapper context;
    public SeekBar progressBar;
    public TextView titleView;
    public AppCompatImageView albumImage;
    /**
     * Last item passed to onMediaItemChanged; later items are compared to it by path, and subtitle
     * results are filtered against it.
     */
    public MediaItem currentItem;
    /**
     * True from attach until the first onMediaPrepared; while true, onMediaItemChanged skips the
     * path comparison, which matters because currentItem is still null on the first attach.
     */
    public boolean initializing;

    public FloatPlayerView(Context context) {
        super(context);
    }

    /**
     * The same listener goes on the float_move handle and on the whole view, so touches on either
     * one reach it.
     */
    public void setGestureDetector(FloatWindowTouchListener windowTouchListener) {
        findViewById(R.id.float_move).setOnTouchListener(windowTouchListener);
        this.setOnTouchListener(windowTouchListener);
    }

    public void setShowByUser(boolean showByUser) {
        this.showByUser = showByUser;
    }


    /**
     * Width and height both become the size1 dimension times scaleSize, truncated to int; for
     * example, a 40 px base at scale 1.5 gives 60 px. The view's params must be LinearLayout
     * params or the cast throws.
     */
    public final void scaleIconSize(View view, float scaleSize) {
        Resources resources = context.getResources();
        float baseSize = resources.getDimension(R.dimen.float_manager_window_image_size1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (baseSize * scaleSize);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same sizing as scaleIconSize but from the size2 dimension and FrameLayout params; only the
     * rewind and forward buttons also get a 32 dp edge margin scaled by the same factor, so at
     * scale 0.5 the margin is the pixel value of 16 dp.
     */
    public final void scaleControlSize(View view, float scaleSize) {
        Resources resources = context.getResources();
        float baseSize = resources.getDimension(R.dimen.float_manager_window_image_size2);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (baseSize * scaleSize);
        if (view.getId() == R.id.float_10_back) {
            layoutParams.leftMargin = (int) (ViewUtils.dpToPx(context, 32.0f) * scaleSize);
        } else if (view.getId() == R.id.float_10_forward) {
            layoutParams.rightMargin = (int) (ViewUtils.dpToPx(context, 32.0f) * scaleSize);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Touch down cancels the pending hide and touch up re-arms it for 3000 ms. MOVE and CANCEL
     * leave the timer as it is, and the event always goes on to super so the children still
     * receive it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Runnable runnable = hideControlsTask;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(runnable);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(runnable);
            postDelayed(runnable, 3000);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onAttachedToWindow() {
        // Captured before super and used for the subtitle setup below.
        SubtitleView subtitleView = this.subtitleView;
        super.onAttachedToWindow();
        if (showByUser && !PlayerManager.getInstance().playerController.isPlaying()) {
            PlayerManager.getInstance().play();
        }
        // Must be set before the seeding call below, otherwise onMediaItemChanged would read
        // currentItem.path while currentItem is still null.
        initializing = true;
        onMediaItemChanged(new ConfigHolder(PlayerManager.getInstance().getCurrentTrack()));
        BooleanHolder playState = new BooleanHolder();
        playState.enabled = PlayerManager.getInstance().playerController.isPlaying();
        onMediaPlayStateChanged(playState);
        subtitleView.setTextColor(AppSettings.getInstance().preferences.getInt("subtitle_color", -1));
        subtitleView.setVisibility(AppSettings.getInstance().isSubtitleEnabled() ? VISIBLE : GONE);
        // Registered last, so bus events can only arrive after the widgets have been seeded from
        // the current player state.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        Context context = this.context;
        // Previous and next both refuse with a toast when the queue holds at most one item.
        if (viewId == R.id.float_previous) {
            if (((ArrayList) PlayerManager.getInstance().currentQueue.a).size() <= 1) {
                ViewUtils.showToastFromResId(getContext(), R.string.video_player_previous_no_more_tips);
            } else {
                PlayerManager.getInstance().playPrevious();
            }
        } else if (viewId == R.id.float_next) {
            if (((ArrayList) PlayerManager.getInstance().currentQueue.a).size() <= 1) {
                ViewUtils.showToastFromResId(getContext(), R.string.video_player_next_no_more_tips);
            } else {
                PlayerManager.getInstance().playNext();
            }
        } else if (viewId == R.id.float_play) {
            PlayerManager.getInstance().togglePlay();
        } else if (viewId == R.id.float_full) {
            // The opener is created by reflection from its class name; when createInstance yields
            // null, the click does nothing.
            VideoPlayOpener videoPlay = (VideoPlayOpener) common.AppUtils.createInstance("com.prisario.mediaplayer.reflect.VideoPlayOpener");
            if (videoPlay != null) {
                PlayerManager.getInstance().setAudioEffect(Clock.withSurface(null));
                videoPlay.openVideoPlayActivity(getContext(), true, true);
            }
        } else if (viewId == R.id.float_close) {
            PlayerManager.getInstance().setAudioEffect(Clock.createDefault());
            PlayerManager.getInstance().resetPlayer();
        } else if (viewId == R.id.float_10_back) {
            // Rewind by 10 s: from 25000 ms this seeks to 15000; from 7000 ms the raw value is
            // -3000, which is at most 0, so a toast is shown and the seek goes to 1 instead of 0.
            int newPosition, oldPosition = PlayerManager.getInstance().playerController.getPosition() - 10000;
            newPosition = Math.max(0, oldPosition);
            if (oldPosition <= 0) {
                ViewUtils.showToastFromResId(context, R.string.video_play_rewind_start);
                PlayerManager.getInstance().seekPlayer(1, false);
            } else {
                PlayerManager.getInstance().seekPlayer(newPosition, false);
            }
        } else if (viewId == R.id.float_10_forward) {
            // Forward by 10 s, clamped to the duration: from 20000 ms of 60000 it seeks to 30000;
            // from 55000 the target clamps to 60000, which is not below the duration, so a toast
            // is shown and the seek goes to 59999 with the flag set to true.
            int oldPosition = PlayerManager.getInstance().playerController.getPosition();
            int mediaItemDuration = PlayerManager.getInstance().getCurrentTrack().duration;
            int newPosition = oldPosition + 10000;
            newPosition = Math.min(mediaItemDuration, newPosition);
            if (newPosition < PlayerManager.getInstance().getCurrentTrack().duration) {
                PlayerManager.getInstance().seekPlayer(newPosition, false);
            } else {
                ViewUtils.showToastFromResId(context, R.string.video_play_fast_end);
                PlayerManager.getInstance().seekPlayer(PlayerManager.getInstance().getCurrentTrack().duration - 1, true);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MainThreadBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onMediaDisplayChanged(ObjectHolder observerData) {
        // Any display mode other than 2 removes the floating window.
        if (observerData.value.state != 2) {
            PlayerManager.getInstance().hideFloatWindow();
        }
    }

    @Subscribe
    public void onMediaItemChanged(ConfigHolder item) {
        View surface = this.textureView;
        MediaItem data = item.config;
        // An id of -1 resets the player, but the UI below is still updated with that item.
        if (data.id == -1) {
            PlayerManager.getInstance().setAudioEffect(Clock.createDefault());
            PlayerManager.getInstance().resetPlayer();
        }
        // The same path means the surface can stay visible; a new path shows the spinner and hides
        // the surface until onMediaPrepared reverses it.
        if (!initializing) {
            if (data.path.equals(currentItem.path)) {
                this.loadingView.setVisibility(GONE);
                surface.setVisibility(VISIBLE);
            } else {
                this.loadingView.setVisibility(VISIBLE);
                surface.setVisibility(GONE);
            }
        }
        currentItem = data;
        this.titleView.setText(AppUtils.getTitleWithSuffix(data));
        // The seek bar's max is the item duration, in the same units as the progress values sent
        // to onMusicProgressChanged.
        this.progressBar.setMax(currentItem.duration);
        com.bumptech.glide.d_2.loadSubtitle(data, subtitleView);
    }

    @Subscribe
    public void onMediaPlayComplete(ResetEvent observerData) {
        PlayerManager.getInstance().setAudioEffect(Clock.createDefault());
    }

    @Subscribe
    public void onMediaPlayStateChanged(BooleanHolder playStateData) {
        playToggle.setSelected(playStateData.enabled);
        subtitleView.setPlaying(playStateData.enabled);
        FloatWindow floatWindow = PlayerManager.getInstance().floatWindow;
        if (floatWindow != null) {
            WindowManager.LayoutParams builder = floatWindow.layoutParams;
            View x = floatWindow.touchListener;
            // Without an attached window view, updateViewLayout would be called for a view the
            // WindowManager does not hold, so the method returns after updating only the toggle
            // and subtitles.
            if (x == null || x.getParent() == null) {
                return;
            }
            // Keep the screen on while playing.
            if (playStateData.enabled) {
                builder.flags = 17040040;
            } else {
                builder.flags = 17039912;
            }
            floatWindow.windowManager.updateViewLayout(floatWindow.touchListener, builder);
        }
    }

    /**
     * Also called directly from onSurfaceTextureAvailable with the core's preparing state as the
     * selected flag.
     */
    @Subscribe
    public void onMediaPrepared(SelectedItem prepared) {
        View surface = this.textureView;
        // Cleared here so that later item changes compare paths in onMediaItemChanged.
        this.initializing = false;
        if (prepared.selected) {
            PlayerManager.getInstance().updateFloatWindowLayout();
            this.loadingView.setVisibility(VISIBLE);
        } else {
            this.loadingView.setVisibility(GONE);
            surface.setVisibility(VISIBLE);
        }
        MediaItem mediaItem = prepared.item;
        if (mediaItem != null) {
            // The player's reported size is preferred; if either side is 0, the item's stored size
            // is used. The sizes only gate the layout update and are not passed on, so nothing
            // happens when both sources report a zero side.
            int videoWidth = PlayerManager.getInstance().getVideoWidth();
            int videoHeight = PlayerManager.getInstance().getVideoHeight();
            if (videoWidth == 0 || videoHeight == 0) {
                videoWidth = mediaItem.width;
                videoHeight = mediaItem.height;
            }
            if (videoWidth != 0 && videoHeight != 0) {
                PlayerManager.getInstance().updateFloatWindowLayout();
            }
        }
    }

    @Subscribe
    public void onMusicProgressChanged(IntHolder progress) {
        // One progress value drives both the subtitle timing and the seek bar.
        this.subtitleView.setCurrentTime(progress.value);
        this.progressBar.setProgress(progress.value);
    }

    @Subscribe
    public void onSubtitleDownloadResult(RequestState downloadResult) {
        MediaItem mediaItem = downloadResult.primary.filter;
        String key = downloadResult.key;
        // A failed download (no key) leaves the item's subtitle as it was. Otherwise the key
        // becomes the item's subtitle path before it is passed on with the item id.
        if (key == null) {
            return;
        }
        mediaItem.lrc = key;
        l1_2.M(mediaItem.id, key);
        PlayerManager.getInstance().removeAllOccurrences(mediaItem, new hq1(26));
    }

    @Subscribe
    public void onSubtitleLoadResult(AdSlot loadResult) {
        // Results for any item other than the current one are ignored, and a null formatInfo
        // leaves the subtitle view unchanged.
        if (ViewUtils.objectsEqual(currentItem, loadResult.adUnit)) {
            SubtitleTrack formatInfo = loadResult.formatInfo;
            if (formatInfo != null) {
                subtitleView.bindMediaItem(loadResult.adUnit, formatInfo);
            }
        }
    }

    @Subscribe
    public void onSubtitleSelectMediaChanged(ConfigWrapper mediaItemData) {
        if (ViewUtils.objectsEqual(currentItem, mediaItemData.config)) {
            // Subtitle loading runs on the IO executor, and only for the current item; its result
            // comes back through onSubtitleLoadResult.
            AppHelper.getIoExecutor().execute(new SubtitleLoadTask(mediaItemData.config));
        }
    }


    @Subscribe
    public void onSubtitleSettingChanged(SubtitleChangedEvent event) {
        subtitleView.setTextColor(AppSettings.getInstance().preferences.getInt("subtitle_color", -1));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the stored size, 18 by default, is applied in
        // scaled pixels.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getInstance().preferences.getInt("subtitle_size", 18));
        subtitleView.setVisibility(AppSettings.getInstance().isSubtitleEnabled() ? VISIBLE : GONE);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface reaches the player only in display mode 2; otherwise the float window is
        // hidden and the texture is not used.
        if (PlayerManager.getInstance().getPlayState().state == 2) {
            PlayerManager.getInstance().setAudioEffect(new Clock(2, 8, new Surface(texture)));
            MediaItem currentTrack = PlayerManager.getInstance().getCurrentTrack();
            // The controller's TrackHolder state is read under the holder's own lock, and state 1
            // becomes the preparing flag that keeps
            // the spinner showing in onMediaPrepared.
            TrackHolder core = ((PlayerController) PlayerManager.getInstance().playerController.controller).config;
            boolean preparing;
            synchronized (core) {
                preparing = core.state == 1;
            }
            onMediaPrepared(new SelectedItem(currentTrack, preparing));
        } else {
            PlayerManager.getInstance().hideFloatWindow();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (PlayerManager.getInstance().getPlayState().state == 2) {
            // In display mode 2 the player is given a null surface so it stops drawing to the
            // texture being destroyed.
            PlayerManager.getInstance().setAudioEffect(new Clock(2, 8, null));
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }

}
