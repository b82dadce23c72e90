/*
 * Shows a full black cover while the sleep timer is active. The whole inflated view is registered
 * with the click handler inherited from VideoOverlay. The overlay does not request touch blocking.
 * When it is hidden while attached, a sleep-closed toast is shown first.
 */
package video.overlay;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.theme.ThemeProvider;

import com.prisario.video.activity.VideoPlayActivity;

public final class SleepTimerOverlay extends VideoOverlay implements View.OnClickListener {
    public SleepTimerOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public final View createView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.video_overlay_sleep, null);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public final Drawable createBackground() {
        // The opaque black backdrop hides the video completely.
        return new ColorDrawable(0xFF000000);
    }

    @Override
    public final boolean needsTouchBlock() {
        return false;
    }

    @Override
    public final void hide() {
        // Shows the toast only when the overlay is actually attached, so repeated or early hide
        // calls stay silent.
        if (isAttached()) {
            ViewUtils.showToastFromResId(activity, R.string.sleep_close);
        }
        super.hide();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        return false;
    }
}
