/*
 * Lays out, zooms, pans and mirrors the video TextureView, and sets orientation and system-bar
 * state for the player screen. Zoom and pan share static state: transformMatrix accumulates every
 * scale and translation, scale holds the last applied zoom, and videoHeight records the view
 * height at zoom 1. setOffset should run before a zoom above 1 because its values set the pivot,
 * and applyZoom at 1 records videoHeight before clampTransform reads it. translateVideo moves the
 * matrix, and clampTransform then pulls it back inside the screen. Icon and orientation choices
 * both follow VideoSettings.getScreenOrientation.
 */
package app.video.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.video.activity.VideoPlayActivity;

import app.player.VideoController;

import util.ScreenUtils;

public abstract class VideoDisplayHelper {
    /**
     * Touch focus of the current pinch, set by setOffset and used as the zoom pivot in applyZoom.
     */
    private static float offsetX;
    private static float offsetY;
    public static Matrix transformMatrix = new Matrix();
    /**
     * View height at zoom 1, which clampTransform uses as the unscaled video height.
     */
    public static float videoHeight;
    public static float scale = 1.0f;
    private static TextureView lastTextureView;
    /**
     * applyZoom compares this with viewMode and pushes the reset matrix to the view only when they
     * differ.
     */
    public static int lastRotation = -1;

    /**
     * Returns a new bitmap: scaling x by -1 mirrors it left to right, with filtering on.
     */
    public static Bitmap flipHorizontal(Bitmap b) {
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    public static float[] getAspectRatioSize(VideoPlayActivity activity, int viewMode) {
        int width = VideoController.getInstance().getRepeatMode();
        int height = VideoController.getInstance().getVideoHeight();
        // A zero width or height means no size is known yet; {0, 0} makes applyZoom fall back to
        // the screen size.
        if (height == 0 || width == 0) {
            return new float[]{0, 0};
        }
        float ratio = (float) width / height;
        // Mode 1 fills the screen, and 2 keeps the native size unless it is too big. Modes 3 to 5
        // fit fixed ratios, and 6 and 7 keep the screen width or height. Any other value fits the
        // video's own ratio.
        switch (viewMode) {
            case 1:
                return DisplayUtils.getFullSize(activity);
            case 2:
                return DisplayUtils.getFitSize(activity, width, height);
            case 3:
                return DisplayUtils.get2x1Size(activity, ratio);
            case 4:
                return DisplayUtils.get16x9Size(activity, ratio);
            case 5:
                return DisplayUtils.get4x3Size(activity, ratio);
            case 6:
                return DisplayUtils.getFixedWidthSize(activity, ratio);
            case 7:
                return DisplayUtils.getFixedHeightSize(activity, ratio);
            default:
                return DisplayUtils.getSquareSize(activity, ratio);
        }
    }

    public static void updateRotateIcon(ImageView ivScreenRotate) {
        // Setting 2 shows the landscape icon, 1 the portrait icon, and anything else the
        // free-rotation icon, matching the mapping in updateOrientation.
        switch (VideoSettings.getInstance().getScreenOrientation()) {
            case 2:
                ivScreenRotate.setImageResource(R.drawable.video_ic_player_screen_landscape);
                break;
            case 1:
                ivScreenRotate.setImageResource(R.drawable.video_ic_player_screen_portrait);
                break;
            default:
                ivScreenRotate.setImageResource(R.drawable.video_ic_player_screen_rotate);
                break;
        }
    }

    public static void updateOrientation(VideoPlayActivity playActivity) {
        switch (VideoSettings.getInstance().getScreenOrientation()) {
            case 2:
                playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 1:
                playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                playActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        // Hides the status and navigation bars together; immersive sticky lets a swipe show them
        // briefly without leaving full screen.
        int flags = android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (fullScreen) app.video.files.SystemUiUtils.addSystemUiFlags(activity, flags);
        else app.video.files.SystemUiUtils.removeSystemUiFlags(activity, flags);
    }

    public static void setFlipped(TextureView textureView, boolean isFlip) {
        // A Y rotation of 180 degrees mirrors the view horizontally; 0 restores it.
        textureView.setRotationY(isFlip ? 180 : 0);
        // While paused, seeking to the current position re-renders the frame under the new
        // rotation.
        if (!VideoController.getInstance().isPlaying()) {
            VideoController.getInstance().seek(VideoController.getInstance().getCurrentPosition(), false);
        }
    }

    public static void resizeAdContainer(Activity activity, NativeAdsContainer adsContainer) {
        // The casts require the container to sit in a LinearLayout. Width is two thirds and height
        // half of the shorter screen side; for example, 1080 gives 720x540.
        ViewGroup.LayoutParams layoutParams = adsContainer.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).width = ScreenUtils.getSmallerSide(activity) * 2 / 3;
        ((LinearLayout.LayoutParams) layoutParams).height = ScreenUtils.getSmallerSide(activity) / 2;
        adsContainer.setLayoutParams(layoutParams);
    }

    public static void setSystemBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flags are cleared because the status and navigation bar colors have no
        // effect while they are set. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must also be on for the
        // colors to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // These layout flags let content draw behind both bars while the bars stay visible.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);//设置状态栏颜色
        window.setNavigationBarColor(color);//设置底部颜色
    }

    public static void setOffset(float offsetX, float offsetY) {
        VideoDisplayHelper.offsetX = offsetX;
        VideoDisplayHelper.offsetY = offsetY;
    }

    public static void applyZoom(VideoPlayActivity activity, TextureView textureView, View controllerContainer, int viewMode, float currentScale, boolean isFlipped) {
        if (textureView == null) {
            return;
        }
        // A different view means the stored scale belongs to another surface, so the zoom ratio
        // restarts from 1.
        if (lastTextureView != textureView) {//当切换了选区时，重置缩放大小
            scale = 1f;
        }
        // At or below 1, zoom is applied by resizing the view, not through the matrix, and the
        // matrix is cleared so no earlier pan or zoom remains. For example, a 1080x607.5 size at
        // 0.5 gives 540x303, and a zero size falls back to the screen size.
        if (currentScale <= 1) {
            transformMatrix.reset();
            //恢复大小
            scale = currentScale;
            float[] size = getAspectRatioSize(activity, viewMode);
            ViewGroup.LayoutParams sizearams = textureView.getLayoutParams();
            ((FrameLayout.LayoutParams) sizearams).width = size[0] == 0 ? DisplayUtils.getScreenSize(activity)[0] : (int) (size[0] * currentScale);
            ((FrameLayout.LayoutParams) sizearams).height = size[1] == 0 ? DisplayUtils.getScreenSize(activity)[1] : (int) (size[1] * currentScale);
            // Only the full-size height serves as the base height for clampTransform.
            if (currentScale == 1) {
                videoHeight = ((FrameLayout.LayoutParams) sizearams).height;
            }
            if (lastRotation != viewMode) {//当切换了选区时，重置缩放大小
                textureView.setTransform(transformMatrix);
            }
            textureView.setLayoutParams(sizearams);

            if (isFlipped) {
                setFlipped(textureView, true);
            }
        } else {
            //缩放
            FrameLayout.LayoutParams sizeParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            float y = offsetY;
            float x = offsetX;
            // In portrait, the touch y is converted to view coordinates on the assumption that the
            // view is centered vertically. For example, screen 2340, view 607 and touch 1200 give
            // 1200 - 1170 + 303 = 333, and a result past the view height falls back to its center.
            // In landscape, the x pivot is the view's horizontal center and y stays the raw touch
            // y.
            if (ScreenUtils.getScreenWidth(activity) < ScreenUtils.getScreenHeight(activity)) {//竖屏时要判断触控的位置，触控点不能超出视频边界
                y = offsetY - ScreenUtils.getScreenHeight(activity) / 2 + sizeParams.height / 2;
                if (y > sizeParams.height) {
                    y = sizeParams.height / 2;
                }
            } else {
                x = sizeParams.width / 2;
            }
            // Scaling by the ratio to the previous scale keeps the matrix's total scale equal to
            // currentScale; for example, going from 1.5 to 2 multiplies by 1.333.
            transformMatrix.postScale(currentScale / scale, currentScale / scale, x, y);// 缩放
            textureView.setTransform(transformMatrix);
            // A paused view gets no new frames, so it is invalidated to show the new transform.
            if (!VideoController.getInstance().isPlaying()) {
                textureView.postInvalidate();
            }
        }
        lastTextureView = textureView;
        // Recorded in both branches so the next call scales relative to this one.
        scale = currentScale;
    }

    public static void setVideoGravity(View controllerContainer, boolean isSubtitleFixed) {
        // The cast requires a FrameLayout parent. Gravity TOP is used when subtitles are fixed,
        // BOTTOM otherwise.
        ViewGroup.LayoutParams params = controllerContainer.getLayoutParams();
        ((FrameLayout.LayoutParams) params).gravity = isSubtitleFixed ? Gravity.TOP : Gravity.BOTTOM;
        controllerContainer.setLayoutParams(params);
    }

    public static void translateVideo(VideoPlayActivity activity, TextureView textureView, int videoTranslateX, int videoTranslateY) {
        if (textureView == null) {
            return;
        }
        // keepAspect goes with the mirrored view, since clampTransform flips the view when it is
        // set. Negating x makes the picture follow the finger despite the mirror.
        if (activity.keepAspect) {
            transformMatrix.postTranslate(-videoTranslateX, videoTranslateY);// 移动
        } else {
            transformMatrix.postTranslate(videoTranslateX, videoTranslateY);// 移动
        }

        textureView.setTransform(transformMatrix);

        if (!VideoController.getInstance().isPlaying()) {
            textureView.postInvalidate();
        }
    }

    public static void clampTransform(VideoPlayActivity activity, TextureView textureView) {
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        if (textureView != null) {
            // Panning is clamped only when zoom exceeds 1.1; at smaller zoom the matrix is reset
            // instead.
            if (scale - 1 > 0.1) {//只有在放大的情况下，才能移动视频
                float[] matrixValues = new float[9];
                // Mapping zero points gives the position of the origin, which is the translation.
                // Indices MTRANS_X and MTRANS_Y therefore read its x and y.
                transformMatrix.mapPoints(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                float scaledWidth = width * scale;
                float scaledHeight = videoHeight * scale;
                // A left edge past the screen's left is moved back to 0, and a right edge that has
                // come inside the screen is moved out to meet it. For example, width 1080 at scale
                // 2 gives scaledWidth 2160 and a limit of -1080, so x = -1200 shifts by 120.
                if (x > 0) {
                    transformMatrix.postTranslate(-x, 0);
                    textureView.setTransform(transformMatrix);
                } else if (x < 0) {
                    float xleft = scaledWidth - width;
                    if (x < -xleft) {
                        transformMatrix.postTranslate(-(x + xleft), 0);
                        textureView.setTransform(transformMatrix);
                    }
                }

                // Top of the unzoomed, vertically centered view; for example, (2340 - 607) / 2 =
                // 866.5.
                float yTop = (height - videoHeight) / 2;
                // When the video has moved above this bound, it is moved back and then down by a
                // further quarter of its scaled height if taller than the screen, or half if not.
                // The y >= yBottom branch does the same in the upward direction.
                if (y < 0 && y < -(scaledHeight + yTop)) {
                    if (scaledHeight > height) {
                        transformMatrix.postTranslate(0, -(y + scaledHeight + yTop) + scaledHeight / 4);
                    } else {
                        transformMatrix.postTranslate(0, -(y + scaledHeight + yTop) + scaledHeight / 2);
                    }
                    textureView.setTransform(transformMatrix);
                } else if (y > 0) {
                    float yBottom = height - yTop;
                    if (y >= yBottom) {
                        if (scaledHeight > height) {
                            transformMatrix.postTranslate(0, -(y - yBottom) - scaledHeight / 4);
                        } else {
                            transformMatrix.postTranslate(0, -(y - yBottom) - scaledHeight / 2);
                        }
                        textureView.setTransform(transformMatrix);
                    }
                }
            } else {//复位视
                transformMatrix.reset();
                // Views with keepAspect get setFlipped(true) again, which also re-renders a paused
                // frame.
                if (activity.keepAspect) {
                    setFlipped(textureView, true);
                }
                textureView.setTransform(transformMatrix);
            }
            if (!VideoController.getInstance().isPlaying()) {
                textureView.postInvalidate();
            }
        }
    }
}
