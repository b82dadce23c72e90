/*
 * Panel that offers to start the video over. show schedules hideRunnable to close it after three
 * seconds, and hide cancels that callback so it cannot fire after the panel is gone. Every button
 * closes the panel, and the start-over text first seeks to the beginning. The panel always blocks
 * touches and has a transparent background.
 */
package video.overlay;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.content.Context;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.task3.RunnableTask;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;

/**
 * 继续播放视频覆层
 */
public final class ContinuePlayOverlay extends VideoOverlay implements View.OnClickListener {

    public RunnableTask hideRunnable;
    public LinearLayout layout;

    public ContinuePlayOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_overlay_continue_play, null);
        TextView textView = view.findViewById(R.id.tv_start_over);
        textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        view.findViewById(R.id.continue_play_outside).setOnClickListener(this);
        view.findViewById(R.id.continue_close).setOnClickListener(this);
        layout = view.findViewById(R.id.layout_continue_play);
        applyBottomMargin(layout);
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    public void show() {
        super.show();
        // The delay is 3000 milliseconds; if the user does nothing, this pending callback is what
        // closes the panel.
        TaggedHolder.getInstance().postDelayed2(hideRunnable, 3000L);
    }

    @Override
    public boolean needsTouchBlock() {
        return true;
    }

    @Override
    public void hide() {
        super.hide();
        // Cancelling here covers a panel closed by a click before the timeout, so the timed
        // callback is not left queued.
        TaggedHolder.getInstance().removeCallbacks2(hideRunnable);
    }



    @Override
    public Drawable createBackground() {
        int radius = ViewUtils.dpToPx(activity, 4);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        // Color 0 is fully transparent, so only the inflated layout's own drawing shows behind the
        // content.
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    public void applyBottomMargin(LinearLayout layout) {
        Context context = activity;
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The cast requires the continue layout's parent to be a LinearLayout; otherwise this
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // In portrait the layout is lifted by twice DisplayUtils.getNavigationBarHeight(context), and in landscape the margin is
        // cleared. The margin is set only once, when the view is built.
        layoutParams.bottomMargin = isPortrait ? app.video.ui.DisplayUtils.getNavigationBarHeight(context) * 2 : 0;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_over) {
            // Seeks to position 0 with the flag true, then reaches the same hide that the other
            // buttons trigger.
            PlayerManager.getInstance().seekPlayer(0, true);
        }
        hide();
    }

    @Override
    public boolean applyThemeToView(ThemeProvider provider, Object tag, View view) {
        return false;
    }
}
