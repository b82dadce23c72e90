/*
 * Shows a small frame-preview popup (a thumbnail, time text, progress bar and indicator) sized to
 * its content and without a background. Instead of the default attach step, it inserts itself into
 * the thumbnail parent supplied by overlayView2. show records the current playback position. hide
 * clears that position and puts the loading drawable back, so the next preview starts from the
 * placeholder.
 */
package video.overlay;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import app.playback.PlayerManager;
import app.theme.ThemeProvider;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.VideoOverlayView;

public final class VideoFramePreview extends VideoOverlay {
    public VideoOverlayView overlayView2;
    public ProgressBar progressBar;
    public RelativeLayout thumbLayout;
    public TextView timeText;
    public ImageView thumbImage;
    public AppCompatImageView indicatorImage;
    public View contentView;
    public int position;

    public VideoFramePreview(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public final View createView() {
        contentView = activity.getLayoutInflater().inflate(R.layout.video_frame_pop, null);
        thumbImage = contentView.findViewById(R.id.video_frame_image);
        timeText = contentView.findViewById(R.id.video_frame_text);
        progressBar = contentView.findViewById(R.id.video_frame_progress);
        LinearLayout thumbBorder = contentView.findViewById(R.id.ll_thumb);
        thumbLayout = contentView.findViewById(R.id.rl_thumb);
        indicatorImage = contentView.findViewById(R.id.indicatie);
        // LightingColorFilter ignores alpha, and the RGB of the multiplier here is zero, so every
        // pixel's colour becomes the add value 0x000001 while keeping its own alpha; the result is
        // a near-black tint.
        indicatorImage.setColorFilter(new LightingColorFilter(0xDE000000, 1));
        return contentView;
    }

    @Override
    public final Drawable createBackground() {
        // Returning null leaves the popup without a backdrop.
        return null;
    }

    @Override
    public final int getOverlayWidth() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final int getOverlayHeight() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public final void addToActivity() {
        ViewGroup parent = overlayView2.getThumbViewParent();
        // Inserting at getChildCount() appends the popup as the last child, so it draws above its
        // siblings.
        parent.addView(overlayView, parent.getChildCount());
    }

    @Override
    public final void show() {
        super.show();
        // Called after super.show(), so position holds the player's position at the moment the
        // preview appeared.
        this.position = PlayerManager.getInstance().playerController.getPosition();
    }

    @Override
    public final void hide() {
        super.hide();
        // The reset image is guarded by a null check because hide can run before createView has
        // inflated the image view.
        position = 0;
        if (thumbImage != null) {
            thumbImage.setImageResource(R.drawable.video_player_frame_loading);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View view) {
        return false;
    }
}
