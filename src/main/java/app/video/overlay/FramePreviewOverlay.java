/*
 * Shows a thumbnail preview above the seek bar while the user drags it. The preview holds a frame
 * bitmap, a progress bar and a position text with a signed offset from where playback stood at
 * show. show records that starting position in baseProgress; hide clears it and restores the
 * loading image so an old frame isn't reused. updateProgress and setFrameBitmap do nothing unless
 * the content view is attached to a parent. updateThumbPosition slides the thumbnail card and its
 * indicator arrow so they follow the seek-bar thumb without leaving the screen.
 */
package app.video.overlay;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.BaseOverlay;
import com.prisario.video.mode.video.view.VideoOverlayView;

import app.player.VideoController;
import player.TimeFormatter;

import util.DensityUtils;
import util.ScreenUtils;

import theme.ColorTheme;

public class FramePreviewOverlay extends BaseOverlay {

    private int baseProgress;
    private View rootView;
    private ImageView frameImage;
    private TextView frameText;
    private ProgressBar progressBar;
    private VideoOverlayView overlayView;
    private LinearLayout thumbLayout;
    private AppCompatImageView indicatorImage;
    private RelativeLayout thumbContainer;

    /**
     * overlayView supplies both the parent this preview is added to and the seek bar it tracks.
     */
    public FramePreviewOverlay(VideoPlayActivity activity, VideoOverlayView overlayView) {
        super(activity);
        this.overlayView = overlayView;
    }

    @Override
    public boolean applyTheme(ColorTheme doodleProperties, Object target, View view) {
        return false;
    }

    @Override
    protected void attachView() {
        // Adds the preview as the last child of the thumb view parent, so it is drawn above the
        // earlier children.
        ViewGroup parent = overlayView.getThumbViewParent();
        parent.addView(contentView, parent.getChildCount());
    }

    @Override
    public void show() {
        super.show();
        // The position read here is the reference for the "+"/"-" offset shown by updateProgress.
        baseProgress = VideoController.getInstance().getCurrentPosition();
    }

    @Override
    protected View createView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.video_frame_pop, null);
        frameImage = rootView.findViewById(R.id.video_frame_image);
        frameText = rootView.findViewById(R.id.video_frame_text);
        progressBar = rootView.findViewById(R.id.video_frame_progress);
        thumbLayout = rootView.findViewById(R.id.ll_thumb);
        thumbContainer = rootView.findViewById(R.id.rl_thumb);
        indicatorImage = rootView.findViewById(R.id.indicatie);
        // The multiply color has zero RGB, so the filter turns the indicator almost black while
        // keeping its alpha.
        indicatorImage.setColorFilter(new LightingColorFilter(0xde000000, 1));
        return rootView;
    }

    @Override
    public void hide() {
        super.hide();
        baseProgress = 0;
        if (frameImage != null) {
            frameImage.setImageResource(R.drawable.video_player_frame_loading);
        }
    }

    @Override
    protected Drawable createBackground() {
        return null;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void translateThumb(float offsetX) {
        if (this.thumbContainer != null)
            this.thumbContainer.setTranslationX(offsetX);
    }

    private void translateIndicator(float offsetX) {
        if (this.indicatorImage != null)
            this.indicatorImage.setTranslationX(offsetX);
    }

    public void resetTranslation() {
        translateIndicator(0);
        translateThumb(0);
    }

    public void updateProgress(MediaItem mediaItem, int position) {
        if (contentView == null || contentView.getParent() == null) {
            return;
        }
        // The bar's max is the item's size, so position must use the same units.
        progressBar.setMax(mediaItem.getSize());
        progressBar.setProgress(position);
        StringBuffer buffer = new StringBuffer();
        buffer.append(TimeFormatter.formatDuration(position));
        buffer.append("[");
        // Example: with baseProgress 60 000 and position 45 000, the text is the formatted 45 000
        // followed by "[-" and the formatted 15 000.
        if (position >= baseProgress) {
            buffer.append("+");
            buffer.append(TimeFormatter.formatDuration(position - baseProgress));
        } else {
            buffer.append("-");
            buffer.append(TimeFormatter.formatDuration(baseProgress - position));
        }
        buffer.append("]");
        frameText.setText(buffer.toString());
    }

    public void setFrameBitmap(Bitmap bitmap) {
        if (bitmap == null || contentView == null || contentView.getParent() == null) {
            return;
        }
        frameImage.setImageBitmap(bitmap);
    }

    /**
     * offset is measured from the seek bar's left edge, and the card is treated as 180 dp wide.
     * Example with a 1080 px screen and a 540 px card: at x=200 (less than half the card) the card
     * stays at 0 and the indicator moves by -70. At x=600 the card moves to 330 and the indicator
     * stays centred. At x=1000 the card is pinned at 540 and the indicator moves by 190.
     */
    public void updateThumbPosition(float offset) {
        View seekBar = overlayView.getSeekBar();
        int width = ScreenUtils.getScreenWidth(activity);
        float offsetX1 = seekBar.getLeft() + offset;
        float offsetX = offsetX1 - DensityUtils.dpToPx(activity, 180.0f) / 2f;
        if (offsetX1 < DensityUtils.dpToPx(activity, 180.0f) / 2f) {
            translateThumb(0);
            translateIndicator(offsetX);
        } else if (offsetX1 + DensityUtils.dpToPx(activity, 180.0f) / 2f <= width) {
            translateThumb(offsetX);
            translateIndicator(0);
        } else {
            translateThumb(width - DensityUtils.dpToPx(activity, 180.0f));
            translateIndicator(offsetX - (width - DensityUtils.dpToPx(activity, 180.0f)));
        }

    }
}
