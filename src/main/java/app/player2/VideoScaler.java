/*
 * Sizes, zooms, mirrors and sets fullscreen for the video's TextureView. computeVideoSize turns a
 * display mode into a target size. applyZoom resizes the layout for zoom values up to 1 and scales
 * the transform matrix around a pivot above that. Static fields keep the last view, zoom value and
 * matrix between calls, so zoom steps build on one another.
 */
package app.player2;

import app.video.ui.DisplayUtils;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.video.activity.VideoPlayActivity;

import app.playback.PlayerManager;

public abstract class VideoScaler {
    /**
     * Zoom value from the previous applyZoom call; the next zoom above 1 scales by its ratio to
     * this value.
     */
    public static float scale = 1.0f;
    public static final int NO_MODE = -1;
    public static float fitHeight = 0;
    public static float pivotX;
    public static float pivotY;
    public static TextureView textureView;
    /**
     * One matrix reused across calls, so postScale steps accumulate until a zoom of 1 or less
     * resets it.
     */
    public static final Matrix transformMatrix = new Matrix();


    /**
     * Mirrors the view around its vertical axis; when the player isn't playing, it also seeks to
     * the current position.
     */
    public static void setFlipped(TextureView textureView, boolean flipped) {
        textureView.setRotationY(flipped ? 180f : 0f);
        if (!PlayerManager.getInstance().playerController.isPlaying())
            PlayerManager.getInstance().seekPlayer(PlayerManager.getInstance().playerController.getPosition(), false);
    }

    /**
     * Returns {width, height}, or {0, 0} while the video size is unknown. Mode 6 keeps the c_2.l
     * width and derives the height from the video ratio: 1080 wide with a 1920x1080 video gives
     * 607.5. Mode 7 does the reverse from the height.
     */
    public static float[] computeVideoSize(VideoPlayActivity activity, int mode) {
        int videoWidth = PlayerManager.getInstance().getVideoWidth();
        int videoHeight = PlayerManager.getInstance().getVideoHeight();
        if(videoHeight == 0 || videoWidth == 0)
            return new float[] { 0, 0 };

        float videoRatio = (float) videoWidth / (float) videoHeight;

        switch (mode) {
            case 2:
                // Mode 2 keeps the video's own pixel size when the screen is at least that large in
                // both directions; otherwise it fits the video's ratio to the screen.
                return (float) DisplayUtils.getScreenSize(activity)[0] >= (float)videoWidth
                        && (float) DisplayUtils.getScreenSize(activity)[1] >= (float)videoHeight
                        ? new float[] { (float)videoWidth, (float)videoHeight }
                        : DisplayUtils.fitAspectRatio(activity, videoRatio, videoRatio);
            case 1:
                return new float[]{DisplayUtils.getScreenSize(activity)[0], DisplayUtils.getScreenSize(activity)[1]};
            case 3:
                return DisplayUtils.fitAspectRatio(activity, 2.0f, 2.0f);
            case 4:
                return DisplayUtils.fitAspectRatio(activity, 16f / 9f, 16f / 9f);
            case 5:
                return DisplayUtils.fitAspectRatio(activity, 4f / 3f, 4f / 3f);
            case 6:
                return new float[]{ DisplayUtils.getScreenSize(activity)[0], DisplayUtils.getScreenSize(activity)[0] / videoRatio };
            case 7:
                return new float[]{ DisplayUtils.getScreenSize(activity)[1] * videoRatio, DisplayUtils.getScreenSize(activity)[1] };
            default:
                return DisplayUtils.fitAspectRatio(activity, videoRatio, videoRatio);
        }
    }

    /**
     * Each flag is set or cleared by read-modify-write on the current visibility, so flags outside
     * these three are kept.
     */
    public static void setFullscreen(Activity activity, boolean open) {
        if (open) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        if (open) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

        if (open) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility() &
                    ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public static void applyZoom(VideoPlayActivity activity, TextureView textureView, int mode, float value, boolean flipped) {
        if (textureView == null)
            return;
        // A different view starts from scale 1, so the ratio below is never taken against another
        // view's zoom.
        if (VideoScaler.textureView != textureView) {
            scale = 1;
            transformMatrix.reset();
        }
        Matrix matrix = transformMatrix;
        // A zoom of 1 or less resizes the layout and drops any matrix scaling; for example, value
        // 0.5 on a 1600x900 target gives an 800x450 view.
        if (value <= 1) {
            matrix.reset();
            scale = value;

            float fitWidth, fitHeight;
            float[] videoSize = computeVideoSize(activity, mode);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            // A zero size from computeVideoSize falls back to the screen size, unscaled.
            fitWidth = videoSize[0] == 0 ? DisplayUtils.getScreenSize(activity)[0] : (int) (videoSize[0] * value);
            fitHeight = videoSize[1] == 0 ? DisplayUtils.getScreenSize(activity)[1] : (int) (videoSize[1] * value);
            layoutParams.width = (int) fitWidth;
            layoutParams.height = (int) fitHeight;
            if (value == 1)
                VideoScaler.fitHeight = fitHeight;

            // With NO_MODE only the layout changes, and the view keeps its current transform.
            if (NO_MODE != mode)
                textureView.setTransform(matrix);
            textureView.setLayoutParams(layoutParams);

            if (flipped)
                setFlipped(textureView, true);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            float pivotX = VideoScaler.pivotX;
            float pivotY = VideoScaler.pivotY;

            // Portrait: shift the vertical pivot relative to the screen center; landscape: pivot on the horizontal center
            if (app.core2.ViewUtils.getScreenWidth(activity) < app.core2.ViewUtils.getScreenHeight(activity)) {
                float halfHeight = layoutParams.height / 2;
                pivotY = VideoScaler.pivotY - app.core2.ViewUtils.getScreenHeight(activity) / 2 + halfHeight;

                // A pivot past the view's bottom falls back to the view's center row.
                if (pivotY > layoutParams.height)
                    pivotY = halfHeight;
            } else
                pivotX = layoutParams.width / 2;

            // The matrix already holds the previous zoom, so it is scaled by the ratio: going from
            // 1.5 to 2 posts 2 / 1.5 = 1.33, which leaves a total of 2 when the chain started at
            // 1.
            float scale = value / VideoScaler.scale;
            matrix.postScale(scale, scale, pivotX, pivotY);
            textureView.setTransform(matrix);

            if (!PlayerManager.getInstance().playerController.isPlaying())
                textureView.postInvalidate();
        }
        VideoScaler.textureView = textureView;
        VideoScaler.scale = value;
    }
}
