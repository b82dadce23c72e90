/*
 * Covers the player with an opaque black screen; a tap anywhere on it hides the overlay, and
 * hiding while it is attached shows a "sleep closed" toast.
 */
package app.video.overlay;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;

import app.util4.ToastUtil;

import theme.ColorTheme;

public class SleepOverlay extends BaseOverlay implements View.OnClickListener {

    public SleepOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object target, View view) {
        return false;
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_overlay_sleep, null);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void hide() {
        // The toast appears only when the overlay is still attached, so hiding an already detached
        // overlay stays silent.
        if (isAttached()) {
            ToastUtil.show(activity, R.string.sleep_close);
        }
        super.hide();
    }

    @Override
    protected Drawable createBackground() {
        // Fully opaque black, so nothing of the player shows through.
        return new ColorDrawable(0xff_000000);
    }

    @Override
    protected boolean isTouchBlocking() {
        return false;
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
