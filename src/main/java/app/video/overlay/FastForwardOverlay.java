/*
 * Collects bursts of fast-forward triggers into 10-second steps and shows the accumulated jump
 * with an animated icon. The first trigger of a burst records the playback position as baseTime.
 * Each later trigger within 600 ms adds another step and restarts the timer. When no trigger
 * arrives for 600 ms, resetRunnable clears the burst, fades the oval to 0.1 alpha over 300 ms,
 * stops the animation and hides. seekForward does not change playback itself; its return value
 * only tells whether the step stays before the end.
 */
package app.video.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.view.OvalOverlayRightView;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import app.player.VideoController;
import player.TimeFormatter;

import app.util4.ToastUtil;

import theme.ColorTheme;

public class FastForwardOverlay extends BaseOverlay {

    private View rootView;
    private TextView timeText;
    private ImageView iconImage;
    private OvalOverlayRightView overlayView;

    /**
     * seekCount is the number of steps in the current burst, and baseTime is the position read
     * when the burst began. The 10 * 1000 step treats these values as milliseconds.
     */
    private int seekCount = 0;
    private long baseTime = 0;
    private boolean firstTrigger = true;
    private AnimationDrawable frameAnimation;
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            seekCount = 0;
            baseTime = 0;
            firstTrigger = true;
            overlayView.animate().alpha(0.1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (frameAnimation != null) {
                        frameAnimation.stop();
                    }
                    hide();
                }
            });
        }
    };

    public FastForwardOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object target, View view) {
        return false;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected View createView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.video_layout_video_overlay_fast_forward, null);
        timeText = rootView.findViewById(R.id.fast_forward_time_text);
        iconImage = rootView.findViewById(R.id.fast_forward_image);
        overlayView = rootView.findViewById(R.id.oval_over_view);
        // The icon's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        frameAnimation = (AnimationDrawable) iconImage.getBackground();
        return rootView;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected boolean isTouchBlocking() {
        return false;
    }

    public boolean seekForward() {
        show();
        // Restores full opacity after a previous reset faded the oval to 0.1.
        overlayView.setAlpha(1.0f);
        boolean flag = false;
        if (firstTrigger) {
            firstTrigger = false;
            baseTime = VideoController.getInstance().getCurrentPosition();
        } else {
            if (resetRunnable != null)
                rootView.removeCallbacks(resetRunnable);
        }
        seekCount++;
        String elapsedTime;
        // getSize() is used here as the item's duration. Example: baseTime 50 000 and size 75 000.
        // Step 1 (60 000) and step 2 (70 000) pass. Step 3 (80 000) reaches the end, shows the
        // remaining 25 000, toasts, and resets seekCount and firstTrigger, so the next trigger
        // re-reads the position.
        if (baseTime + seekCount * 10 * 1000 >= VideoController.getInstance().getCurrentItem().getSize()) {
            elapsedTime = "[+" + TimeFormatter.formatDuration(VideoController.getInstance().getCurrentItem().getSize() - baseTime) + "]";
            ToastUtil.show(activity, R.string.video_play_fast_end);
            seekCount = 0;
            firstTrigger = true;
            flag = false;
        } else {
            elapsedTime = "[+" + TimeFormatter.formatDuration(seekCount * 10 * 1000) + "]";
            flag = true;
        }
        timeText.setText(elapsedTime);
        if (frameAnimation != null)
            frameAnimation.start();
        // Reposting restarts the 600 ms window on every trigger, so the burst continues as long as
        // triggers come faster than that.
        rootView.removeCallbacks(resetRunnable);
        rootView.postDelayed(resetRunnable, 600);
        return flag;
    }

}
