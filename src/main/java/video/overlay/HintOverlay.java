/*
 * A large centred text over the video that tells the new aspect ratio or zoom for a moment. The
 * players set hintText and post hideRunnable (a RunnableTask of kind 13) on it to take the hint
 * away again; show adds the panel without a background and without blocking touches.
 */
package video.overlay;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.task3.RunnableTask;
import app.theme.ThemeProvider;
import com.prisario.video.activity.VideoPlayActivity;

public final class HintOverlay extends VideoOverlay {
    public TextView hintText;
    public RunnableTask hideRunnable;

    public HintOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public int getOverlayWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getOverlayHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View createView() {
        TextView view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setShadowLayer(4.0F, 0.0F, 0.0F, 0x99000000);
        hintText = view;
        return view;
    }

    @Override
    public Drawable createBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        return false;
    }
}
