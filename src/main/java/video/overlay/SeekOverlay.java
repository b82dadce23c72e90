/*
 * Seek feedback panel in one of two modes: mode 0 moves forward, and any other value rewinds. Each
 * seekStep shows the panel and adds one ten-second step to a running count measured from
 * startPosition. It then updates the offset text, restarts the icon animation and reschedules
 * hideTask. The return value tells the caller whether to seek; reaching either end shows a toast
 * and returns false.
 */
package video.overlay;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.support.AppHelper;
import app.task3.RunnableTask;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.view.OvalOverlayLeftView;
import com.prisario.mediaplayer.view.OvalOverlayRightView;
import com.prisario.video.activity.VideoPlayActivity;

public final class SeekOverlay extends VideoOverlay {

    public View ovalView;
    public TextView timeText;
    public ImageView iconImage;
    public AnimationDrawable animation;//播放动画
    public long startPosition;//快进或快退开始的位置
    public int seekCount;//快进或快退的次数
    public boolean needReset;//是否需要重新开始记录快进的状态，首次快进的时候是false
    public View overlayRoot;
    /**
     * seekStep casts this to RunnableTask and posts it on overlayRoot, so it must hold a
     * RunnableTask.
     */
    public Runnable hideTask;

    public SeekOverlay(VideoPlayActivity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    /**
     * 快进时长(毫秒)
     */
    private static final int FORWARD_SECOND = 10000;

    /**
     * 快退时长(毫秒)
     */
    private static final int REWIND_SECOND = 10000;
    /**
     * Selects the layout, the view types and the step direction; only 0 selects forward.
     */
    public final int mode;

    @Override
    public View createView() {
        Activity context = activity;
        switch (mode) {
            case 0:
                //快进
                overlayRoot = context.getLayoutInflater().inflate(R.layout.video_layout_video_overlay_fast_forward, null);
                timeText = overlayRoot.findViewById(R.id.fast_forward_time_text);
                iconImage = overlayRoot.findViewById(R.id.fast_forward_image);
                // The cast means the forward layout's oval_over_view must be an
                // OvalOverlayRightView; the rewind layout needs an OvalOverlayLeftView.
                ovalView = (OvalOverlayRightView) overlayRoot.findViewById(R.id.oval_over_view);
                // The icon's background must be an AnimationDrawable, which seekStep restarts on
                // every step.
                animation = (AnimationDrawable) iconImage.getBackground();
                break;
            default:
                //快退
                overlayRoot = context.getLayoutInflater().inflate(R.layout.video_layout_video_overlay_rewind, null);
                timeText = overlayRoot.findViewById(R.id.rewind_time_text);
                iconImage = overlayRoot.findViewById(R.id.rewind_image);
                ovalView = (OvalOverlayLeftView) overlayRoot.findViewById(R.id.oval_over_view);
                animation = (AnimationDrawable) iconImage.getBackground();
                break;
        }
        return overlayRoot;
    }

    @Override
    public Drawable createBackground() {
        switch (mode) {
            case 0:
                // Both modes use a fully transparent background instead of the base class's dark
                // rounded one.
                return new ColorDrawable(0);
            default:
                return new ColorDrawable(0);
        }
    }

    @Override
    public boolean needsTouchBlock() {
        switch (mode) {
            case 0:
                // Seek panels never block touches, so touches pass through to the views below.
                return false;
            default:
                return false;
        }
    }

    @Override
    public void show() {
        switch (mode) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }

    public boolean seekStep() {
        switch (mode) {
            case 0: {
                //快进步长
                RunnableTask task = (RunnableTask) hideTask;
                // This calls the base show directly, which builds the view on first use and
                // attaches it when it has no parent.
                super.show();
                ((OvalOverlayRightView) ovalView).setAlpha(1f);
                // When needReset is set, a new run begins and startPosition is re-read from the
                // player. Otherwise the pending hide from the previous step is cancelled, so the
                // panel stays up while steps continue.
                if (needReset) {
                    needReset = false;
                    startPosition = PlayerManager.getInstance().playerController.getPosition();
                } else {
                    if (task != null) overlayRoot.removeCallbacks(task);
                }
                boolean seek = true;
                //当前播放的位置 + 快进时长
                long position = startPosition + (++seekCount) * FORWARD_SECOND;
                String text;
                // Example: with a duration of 45000 and a position of 50000, the text shows the
                // remaining 15000 ms and the count is cleared. The next step then starts a new
                // run, and false tells the caller not to seek.
                if (position >= PlayerManager.getInstance().getCurrentTrack().duration) {
                    long showForward = PlayerManager.getInstance().getCurrentTrack().duration - startPosition;//快进时长
                    text = "[+" + AppHelper.formatDuration(showForward) + "]";
                    ViewUtils.showToastFromResId(activity, R.string.video_play_fast_end);
                    seekCount = 0;
                    needReset = true;
                    seek = false;
                } else {
                    text = "[+" + AppHelper.formatDuration(FORWARD_SECOND * seekCount) + "]";
                }
                timeText.setText(text);
                if (animation != null) animation.start();
                // The hide task runs 600 ms after the last step; each new step cancels it and
                // posts it again.
                overlayRoot.postDelayed(task, 600L);
                return seek;
            }
            default: {
                RunnableTask task = (RunnableTask) hideTask;
                super.show();
                ((OvalOverlayLeftView) ovalView).setAlpha(1f);
                if (needReset) {
                    needReset = false;
                    startPosition = PlayerManager.getInstance().playerController.getPosition();
                } else {
                    if (task != null) overlayRoot.removeCallbacks(task);
                }
                String text;
                boolean seek = true;
                // Example: with startPosition 25000, the third step gives 25000 - 30000 = -5000.
                long position = startPosition - (++seekCount) * REWIND_SECOND;
                // At or before zero, the text shows the whole startPosition, which is the distance
                // back to the start, and false tells the caller not to seek.
                if (position <= 0L) {
                    position = startPosition;
                    text = "[-" + AppHelper.formatDuration(position) + "]";
                    ViewUtils.showToastFromResId(activity, R.string.video_play_rewind_start);
                    seek = false;
                } else {
                    text = "[-" + AppHelper.formatDuration(REWIND_SECOND * seekCount) + "]";
                }
                timeText.setText(text);
                if (animation != null) animation.start();
                // The rewind panel hides 500 ms after its last step, 100 ms sooner than the
                // forward one.
                overlayRoot.postDelayed(task, 500L);
                return seek;
            }
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider provider, Object tag, View view) {
        switch (mode) {
            case 0:
            case 1:
                return false;
        }
        return false;
    }
}
