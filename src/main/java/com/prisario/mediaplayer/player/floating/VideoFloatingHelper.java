/*
 * Shows video in a floating overlay window sized from the video's aspect ratio, plus a second,
 * untouchable overlay holding a tip strip that appears while the window is dragged. show()
 * attaches the window and registers a configuration receiver, and hide() detaches the window and
 * unregisters the receiver. Touch callbacks from FloatingTouchListener move or resize the window
 * through one shared WindowManager.LayoutParams. The size fields realWidth, realHeight, initWidth
 * and scale are shared by calculateWindowSize, onScale and the receiver. Dropping the window past
 * the bottom edge stops playback.
 */
package com.prisario.mediaplayer.player.floating;

import app.audio.DisplayTarget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.evronex.FloatingVideoView;

import app.player.VideoController;

import math.MathUtil;

import com.prisario.mediaplayer.entity.MediaItem;

import com.lb.library.AppActivityTracker;

import util.DensityUtils;
import util.ScreenUtils;
import util.Logger;

public class VideoFloatingHelper implements FloatingTouchListener.FloatingTouchCallback {

    /**
     * On a configuration change, recomputes the orientation and the window size, rescales the
     * window position by the new screen width over height, and pulls the window back on screen.
     */
    public class ConfigChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                landscape = ScreenUtils.isLandscape(context);
                // Example: a new screen of 2000 by 1000 gives 2.0, so a position of x 100, y 600
                // becomes x 200, y 300.
                float screenRadio = getScreenWidth(VideoFloatingHelper.this.context) / (getScreenHeight(VideoFloatingHelper.this.context) * 1f);
                if (windowManager != null && layoutParams != null && floatView != null) {
                    int oldWidth = layoutParams.width;
                    int oldHeight = layoutParams.height;
                    int newScreenWidth = getScreenWidth(VideoFloatingHelper.this.context);
                    int newScreenHeight = getScreenHeight(VideoFloatingHelper.this.context);
                    float[] newSize = calculateWindowSize();
                    layoutParams.width = Math.round(newSize[0]);
                    layoutParams.height = Math.round(newSize[1]);
                    if (landscape) {
                        layoutParams.x = Math.round(layoutParams.x * screenRadio);
                        layoutParams.y = Math.round(layoutParams.y / screenRadio);
                        // In landscape, a window that was taller than the new screen is pinned to
                        // the top. Otherwise a bottom overflow is shifted up, snapping to 0 when
                        // less than 10 px would remain above it.
                        if (oldHeight > newScreenHeight) {
                            layoutParams.y = 0;
                        } else if (layoutParams.y + layoutParams.height > newScreenHeight) {
                            layoutParams.y = Math.max(0, newScreenHeight - layoutParams.height);
                            if (layoutParams.y < 10) {
                                layoutParams.y = 0;
                            }
                        }
                    } else {
                        layoutParams.x = Math.round(layoutParams.x * screenRadio);
                        layoutParams.y = Math.round(layoutParams.y / screenRadio);
                        // In portrait the same check runs on the horizontal axis, without the 10
                        // px snap.
                        if (oldWidth > newScreenWidth) {
                            layoutParams.x = 0;
                        } else if (layoutParams.x + layoutParams.width > newScreenWidth) {
                            layoutParams.x = Math.max(0, newScreenWidth - layoutParams.width);
                        }
                    }
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
            }
        }
    }

    /**
     * Reference width for the current size bucket; scale is realWidth divided by this value.
     */
    private int initWidth;
    private int realWidth, realHeight;
    /**
     * Width over height of the current video, used to derive one side from the other while
     * resizing.
     */
    private float videoRatio = 1f;
    private float scale = 1f;
    private int ratioType, posX, posY;

    /**
     * Set during a drag when the window reaches below the bottom edge, and acted on when the touch
     * ends.
     */
    private boolean overBottom = false;

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;

    private FloatingVideoView floatView;
    /**
     * Smaller screen side in px, with minSize at half of it. Example: 1080 gives a minimum of 540
     * and a default side of 810.
     */
    private int baseSize;
    private int minSize;
    /**
     * Status bar height, subtracted from the height limit in several size rules.
     */
    private int barHeight;

    private TextView tipsText;
    private FrameLayout tipsView;
    /**
     * Tracks whether the tips view is attached, so repeated showTips and hideTips calls neither
     * add it nor remove it twice.
     */
    private boolean showing;

    private final WindowManager tipsWindowManager;
    private final WindowManager.LayoutParams tipsLayoutParams;

    private ConfigChangeReceiver configReceiver;

    private boolean landscape;

    public VideoFloatingHelper() {
        this.context = AppActivityTracker.getInstance().getApplication();
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        layoutParams.format = PixelFormat.RGBA_8888;

        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input, and touches outside the window, reach
        // whatever is behind it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.windowAnimations = R.style.VideoFloatWindowAnim;
        baseSize = getBaseSize(context);
        minSize = Math.round(baseSize * 0.5f);
        int defaultWidth = Math.round(0.75f * baseSize);
        initWidth = defaultWidth;
        realWidth = defaultWidth;
        realHeight = defaultWidth;

        posX = DensityUtils.dpToPx(context, 0);
        posY = DensityUtils.dpToPx(context, 60);

        barHeight = ScreenUtils.getStatusBarHeight(context);

        landscape = ScreenUtils.isLandscape(context);

        layoutParams.x = posX;
        layoutParams.y = posY;

        // The size is computed here so that layoutParams is complete before the view is first
        // added.
        float[] newSize = calculateWindowSize();
        layoutParams.width = Math.round(newSize[0]);
        layoutParams.height = Math.round(newSize[1]);

        tipsWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        tipsLayoutParams = new WindowManager.LayoutParams();
        tipsLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        tipsLayoutParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCHABLE makes the tips overlay pass every touch through to the windows below it.
        tipsLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // TYPE_APPLICATION_OVERLAY is the overlay type accepted from Android O onward; older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            tipsLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            tipsLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    /**
     * Clamps scale for the controls to at most 1.33, with a floor of 0.65 for windows taller than
     * wide and 1.0 otherwise. A scale of 0.8 stays 0.8 for a tall window and becomes 1.0 for a
     * wide one.
     */
    private void updateScale() {
        float scaleControl = MathUtil.clamp(scale, realWidth < realHeight ? 0.65f : 1.0f, 1.33f);
        if (floatView != null)
            floatView.scaleControls(scaleControl);
    }

    /**
     * Creates and wires the view once, then reuses it. Only while the view is detached does it
     * switch the controller to a surface-mode display, add the window and move it to 6 dp, 60 dp.
     * An exception while adding is logged and leaves the view detached.
     */
    private void showFloatView(boolean android) {
        if (floatView == null) {
            floatView = new FloatingVideoView(new ContextThemeWrapper(context, R.style.AppTheme));
            floatView.setGestureDetector(new FloatingTouchListener(this));
        }
        floatView.setShowByUser(android);
        if (floatView.getParent() == null) {
            VideoController.getInstance().setDisplay(DisplayTarget.createSurfaceMode(null));
            try {
                windowManager.addView(floatView, layoutParams);
                layoutParams.x = DensityUtils.dpToPx(context, 6);
                layoutParams.y = DensityUtils.dpToPx(context, 60);
                posX = layoutParams.x;
                posY = layoutParams.y;
                windowManager.updateViewLayout(floatView, layoutParams);
            } catch (Exception e) {
                Logger.error("VideoFloatingHelper", e);
            }
        }
    }

    private void initTipsView() {
        // Inflated lazily, once, and reused by every later showTips.
        if (tipsView == null) {
            tipsView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.video_layout_bottom_tips_window, null);
            tipsText = tipsView.findViewById(R.id.tv_main_show_window1);
        }
    }

    /**
     * Returns width and height in px. Sizes start from the video's ratio bucket times scale, are
     * clamped between minSize and the screen limits, then re-derived from the ratio so the window
     * keeps the video's shape. When no dimensions are known, it returns a 9:16 portrait default.
     */
    private float[] calculateWindowSize() {
        MediaItem item = VideoController.getInstance().getCurrentItem();
        // The width value comes from the controller's getRepeatMode and the height from
        // getVideoHeight. When either is 0 and an item is set, both are taken from the item
        // instead.
        int videoWidth = VideoController.getInstance().getRepeatMode();
        int videoHeight = VideoController.getInstance().getVideoHeight();
        if (item != null && (videoWidth == 0 || videoHeight == 0)) {
            videoWidth = item.getWidth();
            videoHeight = item.getHeight();
        }
        float[] newSize = new float[2];
        if (videoHeight != 0 && videoWidth != 0) {
            float radio = videoWidth * 1f / videoHeight;
            int videoTypeRadio = getRatioType(videoWidth, videoHeight);
            // Each bucket sets initWidth and one driving side; the other side is filled in by the
            // clamp rules below. A square video has radio 1, so bucket 2 takes the else branch and
            // sets realHeight.
            switch (videoTypeRadio) {
                case 0:
                    initWidth = Math.round(0.8f * baseSize * radio);
                    realHeight = Math.round(0.8f * baseSize * scale);
                    break;
                case 1:
                    initWidth = Math.round(0.75f * baseSize * radio);
                    realHeight = Math.round(0.75f * baseSize * scale);
                    break;
                case 2:

                    if (radio > 1) {
                        initWidth = Math.round(0.6f * baseSize);
                        realWidth = Math.round(initWidth * scale);
                    } else {
                        initWidth = Math.round(0.6f * baseSize * radio);
                        realHeight = Math.round(0.6f * baseSize * scale);
                    }
                    break;
                case 3:
                    initWidth = Math.round(baseSize * 0.75f);
                    realWidth = Math.round(initWidth * scale);
                    break;
                case 4:
                    initWidth = Math.round(0.8f * baseSize);
                    realWidth = Math.round(initWidth * scale);
                    break;
            }
            // A wider-than-tall video clamps its width first, and any other video clamps its
            // height first. In landscape the height cap is baseSize minus the status bar.
            if (landscape) {
                if (radio > 1) {
                    realWidth = MathUtil.clamp(realWidth, minSize, baseSize);
                    realHeight = Math.round(realWidth / radio);
                    realHeight = Math.min(realHeight, baseSize - barHeight);
                    realWidth = Math.round(realHeight * radio);
                } else {
                    realHeight = MathUtil.clamp(realHeight, minSize, baseSize - barHeight);
                    realWidth = Math.round(realHeight * radio);
                    realWidth = Math.min(realWidth, baseSize);
                    realHeight = Math.round(realWidth / radio);
                }
            } else {
                // Example in portrait with baseSize 1080, scale 1 and a 1920 by 1080 video: bucket
                // 3 gives width 810, then height round(810 / 1.778) = 456, then width round(456 *
                // 1.778) = 811.
                if (radio > 1) {
                    realWidth = MathUtil.clamp(realWidth, minSize, baseSize);
                    realHeight = Math.round(realWidth / radio);
                    realHeight = Math.min(realHeight, getMaxWindowWidth(context));
                    realWidth = Math.round(realHeight * radio);
                } else {
                    realHeight = MathUtil.clamp(realHeight, minSize, baseSize - barHeight);
                    realWidth = Math.round(realHeight * radio);
                    realWidth = Math.min(realWidth, baseSize);
                    realHeight = Math.round(realWidth / radio);
                }
            }
            ratioType = videoTypeRadio;
            videoRatio = radio;
            if (initWidth != 0) {
                // Recomputing scale from the clamped width keeps later resizes and the control
                // scale in step with the actual size.
                scale = realWidth / (initWidth * 1f);
                updateScale();
            }
            if (Logger.DEBUG)
                Log.e("VideoFloatingHelper", "calculateWindowSize videoWidth:" + videoWidth + ", videoHeight:" + videoHeight +
                        ", mInitWindowWidth:" + initWidth +
                        ", mRealWidth:" + realWidth + ", mRealHeight:" + realHeight +
                        ", curVideoRadio:" + videoRatio + ", curVideoRadioType:" + ratioType);
            newSize[0] = realWidth;
            newSize[1] = realHeight;
        } else {
            // Example: baseSize 1080 gives 864 by 1536, since dividing by 9/16 multiplies by 16/9.
            initWidth = Math.round(0.8f * baseSize);
            newSize[0] = initWidth;
            newSize[1] = initWidth / (9.0f / 16);
        }
        return newSize;
    }

    /**
     * Acts only while the window is attached. true adds FLAG_KEEP_SCREEN_ON, and false restores
     * the constructor's flag set; both sets keep NOT_FOCUSABLE.
     */
    public void setFocusable(boolean focusable) {
        if (floatView != null && floatView.getParent() != null) {
            if (focusable) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            }
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * Resets scale to 1 so the next show starts from the default size, drops the receiver, and
     * detaches the window if it is attached. floatView must already exist from an earlier show.
     */
    private void removeFloatView() {
        scale = 1f;
        if (configReceiver != null) {
            context.unregisterReceiver(configReceiver);
            configReceiver = null;
        }
        if (floatView.getParent() != null) {
            try {
                windowManager.removeView(floatView);
            } catch (Exception e) {
                Logger.error("VideoFloatingHelper", e);
            }
        }
    }

    // 按宽高比划分视频类型
    private int getRatioType(int videoWidth, int videoHeight) {
        // Bucket edges: below 9:16 is 0, below 4:5 is 1, up to 5:4 is 2, up to 16:9 is 3, and
        // anything wider is 4. Exactly 1080 by 1920 gives 0.5625, which is not below 9:16, so it
        // lands in 1; 1920 by 1080 lands in 3.
        float ratio = videoWidth * 1f / videoHeight;
        if (ratio < 9f / 16f) {
            return 0;
        } else if (ratio < 4 / 5f) {
            return 1;
        } else if (ratio <= 5 / 4f) {
            return 2;
        } else if (ratio <= 16f / 9) {
            return 3;
        } else {
            return 4;
        }
    }

    private int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * The larger screen side, used as an upper limit in some resize rules.
     */
    private int getMaxWindowWidth(Context context) {
        return ScreenUtils.getLargerSide(context);
    }

    private int getBaseSize(Context context) {
        return ScreenUtils.getSmallerSide(context);
    }

    private int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * Needs floatView from an earlier show. Recomputes the size and shifts the window up if its
     * bottom reaches the screen bottom. If that leaves less than 10 px at the top, it pins the
     * window to 0 and stretches its height to the full screen. A right overflow moves the window
     * left, never past 0.
     */
    public void updateLayoutSize() {
        float[] sizes = calculateWindowSize();
        layoutParams.width = Math.round(sizes[0]);
        layoutParams.height = Math.round(sizes[1]);
        int screenHeight = getScreenHeight(context);
        int screenWidth = getScreenWidth(context);
        if (layoutParams.y + layoutParams.height >= screenHeight) {
            layoutParams.y = screenHeight - layoutParams.height;
            if (layoutParams.y < 10) {
                layoutParams.y = 0;
                layoutParams.height = screenHeight;
            }
        }
        if (layoutParams.x + layoutParams.width >= screenWidth) {
            layoutParams.x = Math.max(0, screenWidth - layoutParams.width);
        }
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * showing is set only after addView succeeds, so a failed add is tried again on the next drag.
     * The tips window then spans the real display width, and its height is the display height plus
     * 64 dp in landscape or 24 dp in portrait.
     */
    public void showTips() {
        if (showing)
            return;
        initTipsView();
        try {
            tipsWindowManager.addView(tipsView, tipsLayoutParams);
            showing = true;
            Display display = tipsWindowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            tipsLayoutParams.width = point.x;
            if (landscape) {
                tipsLayoutParams.height = point.y + DensityUtils.dpToPx(context, 64);
            } else {
                tipsLayoutParams.height = point.y + DensityUtils.dpToPx(context, 24);
            }
            tipsWindowManager.updateViewLayout(tipsView, tipsLayoutParams);
        } catch (Exception e) {
            Logger.error("VideoFloatingHelper", e);
        }
    }

    /**
     * Resets the drop-to-close state and the tip colour, then replaces any earlier configuration
     * receiver with a new one so that only one stays registered.
     */
    public void show(boolean showControl) {
        overBottom = false;
        showFloatView(showControl);
        if (tipsText != null)
            tipsText.setBackgroundResource(R.drawable.video_shape_float_gradient);
        if (configReceiver != null)
            context.unregisterReceiver(configReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        configReceiver = new ConfigChangeReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(configReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(configReceiver, intentFilter);
        }
    }

    /**
     * Ending a touch always hides the tips. If the drag ended past the bottom, the display goes
     * back to the default target and playback stops and exits.
     */
    @Override
    public void onTouchEnd() {
        hideTips();
        // 拖到屏幕底部松手时关闭悬浮播放
        if (overBottom) {
            VideoController.getInstance().setDisplay(DisplayTarget.createDefault());
            VideoController.getInstance().stopAndExit();
        }
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onClick(View v) {
        // Taps on the float_move handle do not toggle the controller.
        if (v.getId() != R.id.float_move) {
            floatView.toggleController();
        }
    }

    /**
     * Drags on the float_move handle resize the window by the horizontal delta, and drags on any
     * other view move it. Every drag also attaches the tips window if it is not already showing.
     */
    @Override
    public void onDrag(View v, int diffX, int diffY) {
        showTips();
        int screenWidth = getScreenWidth(context);
        if (v.getId() == R.id.float_move) {
            onScale(diffX);
        } else {
            layoutParams.x += diffX;
            layoutParams.y += diffY;
            // The left, top and right edges are clamped but the bottom is not, which is what lets
            // overBottom become true.
            if (layoutParams.x + layoutParams.width >= screenWidth) {
                layoutParams.x = screenWidth - layoutParams.width;
            }
            if (layoutParams.x <= 0) {
                layoutParams.x = 0;
            }
            if (layoutParams.y <= 0) {
                layoutParams.y = 0;
            }
            // Example: with a display height of 2000 from ScreenUtils, 20 dp as 60 px and a window
            // height of 400, overBottom turns true once y reaches 1660.
            overBottom = layoutParams.y + layoutParams.height >= ScreenUtils.getDisplayHeight(context, true) + DensityUtils.dpToPx(context, 20);
            if (tipsText != null) {
                if (overBottom && tipsView != null) {
                    tipsText.setBackgroundResource(R.drawable.shape_float_gradient_red);
                } else {
                    tipsText.setBackgroundResource(R.drawable.shape_float_gradient);
                }
            }
            posX = layoutParams.x;
            posY = layoutParams.y;
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * The longer side takes the delta and is clamped, the other side is derived from videoRatio
     * and capped, and then the first side is re-derived so the window keeps the video's shape.
     * Example in portrait: width 810 plus 40 gives 850, height round(850 / 1.778) = 478, and width
     * round(478 * 1.778) = 850.
     */
    @Override
    public void onScale(int diff) {
        int screenHeight = getScreenHeight(context);
        int screenWidth = getScreenWidth(context);
        if (landscape) {
            if (realWidth >= realHeight) {
                realWidth += diff;
                realWidth = MathUtil.clamp(realWidth, minSize, getMaxWindowWidth(context));
                realHeight = Math.round(realWidth / videoRatio);
                realHeight = Math.min(realHeight, baseSize - barHeight);
                realWidth = Math.round(realHeight * videoRatio);
            } else {
                realHeight += diff;
                realHeight = MathUtil.clamp(realHeight, minSize, baseSize - barHeight);
                realWidth = Math.round(realHeight * videoRatio);
                realWidth = Math.min(realWidth, baseSize);
                realHeight = Math.round(realWidth / videoRatio);
            }
        } else {
            if (realWidth >= realHeight) {
                realWidth += diff;
                realWidth = MathUtil.clamp(realWidth, minSize, baseSize);
                realHeight = Math.round(realWidth / videoRatio);
                realHeight = Math.min(realHeight, baseSize);
                realWidth = Math.round(realHeight * videoRatio);
            } else {
                realHeight += diff;
                realHeight = MathUtil.clamp(realHeight, minSize, getMaxWindowWidth(context));
                realWidth = Math.round(realHeight * videoRatio);
                realWidth = Math.min(realWidth, baseSize);
                realHeight = Math.round(realWidth / videoRatio);
            }
        }
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        // Overflow past the right or bottom edge is pulled back on screen, snapping to 0 when
        // about 10 px or less would remain.
        if (layoutParams.x + layoutParams.width > screenWidth) {
            layoutParams.x = screenWidth - layoutParams.width;
            if (layoutParams.x < 10) {
                layoutParams.x = 0;
            }
        }
        if (layoutParams.y + layoutParams.height > screenHeight) {
            layoutParams.y = screenHeight - layoutParams.height;
            if (layoutParams.y <= 10) {
                layoutParams.y = 0;
            }
        }
        windowManager.updateViewLayout(floatView, layoutParams);
        // Scale follows the new width, so a later calculateWindowSize keeps the size the user
        // picked.
        if (initWidth != 0) {
            scale = realWidth / (initWidth * 1f);
        }
        updateScale();
    }

    /**
     * Removes only the video window; the tips window is handled by hideTips.
     */
    public void hide() {
        removeFloatView();
    }

    public void hideTips() {
        try {
            // The flag is cleared before removal, so a failed removeView is logged and not
            // retried.
            if (showing) {
                showing = false;
                tipsWindowManager.removeView(tipsView);
            }
        } catch (Exception e) {
            Logger.error("VideoFloatingHelper", e);
        }
    }
}
