/*
 * Collects bursts of rewind triggers into 10-second steps back from the position at the start of
 * the burst, and shows the total with an animated icon. The first trigger records baseTime. Later
 * triggers within 500 ms add a step and restart the timer. After 500 ms without a trigger,
 * resetRunnable clears the burst, fades the oval to 0.1 alpha over 250 ms, stops the animation and
 * hides. seekBackward reports through its return value whether the step stays after the start; it
 * does not move playback itself.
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

import com.prisario.mediaplayer.view.OvalOverlayLeftView;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import app.player.VideoController;
import player.TimeFormatter;

import app.util4.ToastUtil;

import theme.ColorTheme;

public class RewindOverlay extends BaseOverlay {
    private View rootView;
    private ImageView iconImage;
    private TextView timeText;
    private OvalOverlayLeftView overlayView;
    private AnimationDrawable frameAnimation;
    /**
     * seekCount counts steps in the current burst; baseTime is the position at its start, treated
     * as milliseconds by the 10 * 1000 step.
     */
    private int seekCount = 0;
    private long baseTime = 0;
    private boolean firstTrigger = true;
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            seekCount = 0;
            baseTime = 0;
            firstTrigger = true;
            // 淡出
            overlayView.animate().alpha(0.1f).setDuration(250).setListener(new AnimatorListenerAdapter() {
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

    public RewindOverlay(VideoPlayActivity activity) {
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
        rootView = activity.getLayoutInflater().inflate(R.layout.video_layout_video_overlay_rewind, null);
        timeText = rootView.findViewById(R.id.rewind_time_text);
        iconImage = rootView.findViewById(R.id.rewind_image);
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

    public boolean seekBackward() {
        show();
        // Undoes the 0.1 alpha left by a previous reset fade.
        overlayView.setAlpha(1.0f);
        String tipString;
        boolean seek = false;
        if (firstTrigger) {
            firstTrigger = false;
            baseTime = VideoController.getInstance().getCurrentPosition();
        } else {
            if (resetRunnable != null)
                rootView.removeCallbacks(resetRunnable);
        }
        seekCount++;
        // Example: baseTime 25 000. Step 1 (15 000) and step 2 (5 000) pass. Step 3 (-5 000)
        // reaches the start, shows the full 25 000, toasts and returns false. The counters are not
        // reset here, so further triggers in the same burst keep landing in this branch until
        // resetRunnable runs.
        if (baseTime - seekCount * 10 * 1000 <= 0) {
            tipString = "[-" + TimeFormatter.formatDuration(baseTime) + "]";
            ToastUtil.show(activity, R.string.video_play_rewind_start);
            seek = false;
        } else {
            tipString = "[-" + TimeFormatter.formatDuration(seekCount * 10 * 1000) + "]";
            seek = true;
        }
        timeText.setText(tipString);
        if (frameAnimation != null)
            frameAnimation.start();
        // Pending callbacks were removed above for a continuing burst, so this posts a fresh 500
        // ms timeout.
        rootView.postDelayed(resetRunnable, 500);
        return seek;
    }
}
