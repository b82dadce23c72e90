/*
 * Offers the user a "start over" choice for the current video, in a prompt that hides itself after
 * 3 seconds. show posts hideRunnable and hide removes it, so dismissing early cancels the pending
 * timeout. Tapping the start-over text seeks to 0. That tap, the outside area and the close button
 * each hide the prompt. The controls' bottom margin depends on orientation and is reapplied on
 * configuration changes.
 */
package app.video.overlay;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import app.video.ui.DisplayUtils;

import util.MainThreadExecutor;
import util.DensityUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import app.player.VideoController;

public class ContinuePlayOverlay extends BaseOverlay implements View.OnClickListener {

    private LinearLayout controlsLayout;
    /**
     * Kept in a field so that hide can remove the exact instance that show posted.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ContinuePlayOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object target, View view) {
        return false;
    }

    @Override
    public void show() {
        super.show();
        // Starts the 3-second auto-hide after the overlay is shown.
        MainThreadExecutor.getInstance().postDelayed(hideRunnable, 3000L);
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_overlay_continue_play, null);
        TextView startOverTextView = view.findViewById(R.id.tv_start_over);
        startOverTextView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
        view.findViewById(R.id.continue_play_outside).setOnClickListener(this);
        view.findViewById(R.id.continue_close).setOnClickListener(this);
        controlsLayout = view.findViewById(R.id.layout_continue_play);
        applyBottomMargin(controlsLayout);
        startOverTextView.setOnClickListener(this);
        return view;
    }

    @Override
    public void hide() {
        super.hide();
        // Cancels a pending auto-hide, so a later show starts a fresh 3-second window.
        MainThreadExecutor.getInstance().remove(hideRunnable);
    }

    @Override
    protected Drawable createBackground() {
        int round = DensityUtils.dpToPx(activity, 4.0f);
        GradientDrawable drawable = new GradientDrawable();
        // The fill is fully transparent; only the 4 dp corner shape applies.
        drawable.setColor(0x00000000);
        drawable.setCornerRadius(round);
        return drawable;
    }

    @Override
    protected boolean isTouchBlocking() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the start-over text seeks; the outside area and the close button just fall through
        // to hide.
        if (v.getId() == R.id.tv_start_over) {
            VideoController.getInstance().seek(0, true);
        }
        hide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // controlsLayout is null until createView has run.
        if (controlsLayout != null) {
            applyBottomMargin(controlsLayout);
        }
    }

    public void applyBottomMargin(LinearLayout layout) {
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // In portrait the margin is twice the navigation bar height, so a 48 px bar gives 96 px;
        // in landscape it is 0. The cast requires the layout's parent to be a LinearLayout.
        layoutParams.bottomMargin = isPortrait ? DisplayUtils.getNavigationBarHeight(activity) * 2 : 0;
        layout.setLayoutParams(layoutParams);
    }
}
