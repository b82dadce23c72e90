/*
 * Prepares a reward-ad Activity window for fullscreen display and works out the size in dp of the
 * content area for a requested orientation. The constructor settles the target orientation,
 * through initConfig when params are given. It then removes the title bar and adds the
 * keep-screen-on and hardware-acceleration flags, plus the fullscreen flag unless the target is
 * not landscape and the screen has a notch. applyPadding and refreshOrientation lock the
 * Activity's orientation, and applyPadding then letterboxes the decor view from the ad's screen
 * ratio and writes the content size into the params. computeSize and computeSizeStatic measure the
 * laid-out decor view minus status-bar insets, while PaddingController keeps notch padding in step
 * as the decor view is laid out again.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.component.utils.DelayedView;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.GlobalConfig;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.utils.ScreenUtils;

public class RewardFullscreenManager {
    private Activity activity;
    private AdModel adModel;
    /**
     * When true, computeSize treats the status-bar inset as applied if the decor view has no left
     * or top padding yet and spans the screen.
     */
    private boolean needsPadding;
    private boolean reverseLandscape;
    /**
     * 1 means portrait and 2 means landscape, the same codes as Configuration's orientation
     * values; it drives orientation locking, letterbox padding and the width/height swaps.
     */
    private int targetOrientation;
    /**
     * Status-bar height in dp, filled in by the constructor and used as the offset when
     * computeSize falls back to the screen size.
     */
    protected int statusBarHeight = 0;

    public RewardFullscreenManager(RewardParams params) {
        // Passing params as well means initConfig recomputes params.orientation, and that value
        // replaces the one passed here.
        this(params.activity, params.adModel, params.orientation, params.needsPadding, params.reverseLandscape, params);
    }

    /**
     * True only when both the requested and the current configuration orientation are landscape
     * (2).
     */
    private static boolean isLandscape(int desired, int last) {
        return desired == 2 && last == 2;
    }

    private float getScreenWidth() {
        int width = ScreenUtils.getScreenWidth(activity);
        return ScreenUtils.pxToDp(activity, (float) width);
    }

    /**
     * Builds {width, height} in dp from the screen metrics, swapped to follow targetOrientation
     * and shortened by offset along the long axis. Example: a 400x800 dp screen with offset 24
     * gives {400, 776} for portrait; for landscape the values swap to 800x400, then the width
     * drops to give {776, 400}.
     */
    private float[] computeSizeWithOffset(int offset) {
        float[] size = new float[2];
        float screenHeight = getScreenHeight();
        float screenWidth = getScreenWidth();
        boolean isRequestPortrait = targetOrientation == 1;
        boolean isActivityPortrait = screenHeight > screenWidth;
        // swap so that the sizes follow the requested orientation
        if (isRequestPortrait != isActivityPortrait) {
            float tmp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tmp;
        }
        if (isRequestPortrait) {
            screenHeight -= offset;
        } else {
            screenWidth -= offset;
        }
        size[0] = screenWidth;
        size[1] = screenHeight;
        return size;
    }

    private float getScreenHeight() {
        int height = ScreenUtils.getScreenHeight(activity);
        return ScreenUtils.pxToDp(activity, (float) height);
    }

    public RewardFullscreenManager(Activity activity, AdModel adModel, int requestedOrientation, boolean needsPadding, boolean reverseLandscape, RewardParams params) {
        this.activity = activity;
        this.adModel = adModel;
        this.needsPadding = needsPadding;
        this.reverseLandscape = reverseLandscape;
        // initConfig overwrites params.orientation, so it must run before that field is read on
        // the next line.
        if (params != null) {
            initConfig(params);
            this.targetOrientation = params.orientation;
        } else {
            this.targetOrientation = requestedOrientation;
        }
        // Window features have to be requested before the Activity sets its content view; any
        // failure in this block is logged and construction continues.
        try {
            this.statusBarHeight = ScreenUtils.pxToDp(activity, ScreenUtils.getStatusBarHeight());
            if (!activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Fullscreen is added for a landscape target or a screen without a notch; a
            // non-landscape target on a notched screen keeps the status-bar area.
            if (this.targetOrientation == 2 || !ScreenUtils.hasNotch(activity)) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Throwable err) {
            Log.e("TTAD.RFSM", "init: ", err);
        }
    }

    /**
     * Returns the gap in pixels between the screen and the decor view along one axis: the width
     * when both orientations are landscape, otherwise the height. Zero means the decor view spans
     * the whole screen on that axis, and callers only add status-bar padding themselves in that
     * case.
     */
    private static int getLayoutDiff(Activity act, int orient) {
        int diff = 0;
        int or = act.getResources().getConfiguration().orientation;
        View decor = act.getWindow().getDecorView();
        int width;
        if (isLandscape(orient, or)) {
            width = decor.getWidth();
            diff = Math.abs(ScreenUtils.getScreenWidth(act) - width);
        } else {
            int height = decor.getHeight();
            diff = Math.abs(ScreenUtils.getScreenHeight(act) - height);
        }
        return diff;
    }

    /**
     * Maps targetOrientation to ActivityInfo screen-orientation codes: 8 is reverse landscape, 0
     * is landscape and 1 is portrait; every target other than 2 locks portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void applyRequestedOrientation() {
        if (targetOrientation == 2) {
            if (reverseLandscape) {
                lockOrientation(activity, 8);
            } else {
                lockOrientation(activity, 0);
            }
        } else {
            lockOrientation(activity, 1);
        }
    }

    /**
     * A null root does nothing; otherwise, 300 ms after posting, the system status-bar background
     * view is hidden if the decor view has one, and any exception is ignored.
     */
    public void hideStatusBarDelayed(DelayedView root) {
        if (root == null) {
            return;
        }
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View v;
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView != null && (v = decorView.findViewById(android.R.id.statusBarBackground)) != null) {
                        v.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }, 300);
    }

    /**
     * Fills params.screenRatio from the model and replaces params.orientation with
     * resolveOrientation's result.
     */
    private void initConfig(RewardParams params) {
        params.screenRatio = params.adModel.getScreenRatio();
        params.orientation = resolveOrientation(params.activity, params.adModel);
    }

    /**
     * On API 26 (O) only, the result follows the current configuration: 1 for portrait, otherwise
     * 2. On every other level it uses the model's orientation. This goes with applyPadding and
     * refreshOrientation, which do not lock orientation on API 26.
     */
    public static int resolveOrientation(Activity activity, AdModel model) {
        if (Build.VERSION_CODES.O == Build.VERSION.SDK_INT) {
            return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        }
        return model.getOrientation();
    }

    /**
     * setRequestedOrientation is called only when the requested mode differs from the one already
     * requested.
     */
    private static void lockOrientation(Activity act, int reqMode) {
        int current = act.getRequestedOrientation();
        if (current == reqMode) {
            return;
        }
        int or = act.getResources().getConfiguration().orientation;
        act.setRequestedOrientation(reqMode);
    }

    /**
     * Locks orientation first, then takes the screen size in dp. Despite the names, largerSize
     * ends up as the content width and smallerSize as the height: landscape takes max/min and
     * portrait min/max. On a notched screen the status-bar height comes off the width in landscape
     * or off the height in portrait. With applyToParams true only these sizes are stored;
     * otherwise the letterbox padding below is computed.
     */
    public void applyPadding(RewardParams params, boolean applyToParams) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt != Build.VERSION_CODES.O) {
            // API 26 skips the lock altogether; on API 27 a failing lock is swallowed, while other
            // levels let it propagate.
            if (sdkInt == Build.VERSION_CODES.O_MR1) {
                try {
                    applyRequestedOrientation();
                } catch (Throwable t) {
                }
            } else {
                applyRequestedOrientation();
            }
        }
        float width = getScreenWidth();
        float height = getScreenHeight();
        float largerSize;
        float smallerSize;
        if (targetOrientation == 2) {
            largerSize = Math.max(width, height);
            smallerSize = Math.min(width, height);
        } else {
            largerSize = Math.min(width, height);
            smallerSize = Math.max(width, height);
        }
        int statusBarHeight = ScreenUtils.pxToDp(activity, ScreenUtils.getStatusBarHeight());
        if (targetOrientation == 2) {
            if (ScreenUtils.hasNotch(activity)) {
                largerSize -= statusBarHeight;
            }
        } else if (ScreenUtils.hasNotch(activity)) {
            smallerSize -= statusBarHeight;
        }
        if (applyToParams) {
            params.contentWidth = (int) largerSize;
            params.contentHeight = (int) smallerSize;
            return;
        }
        float ratio = params.screenRatio;
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        int paddingBottom;
        // A ratio of 0 or 100 means no letterbox padding, so the content fills the whole area.
        if (ratio == 0 || ratio == 100) {
            paddingLeft = 0;
            paddingTop = 0;
            paddingRight = 0;
            paddingBottom = 0;
        } else if (targetOrientation != 2) {
            // portrait: fixed side margins, remaining space split between top and bottom
            paddingTop = (int) Math.max((smallerSize - (largerSize - 20 - 20) / ratio) / 2.0f, 0.0f);
            paddingBottom = paddingTop;
            paddingLeft = 20;
            paddingRight = 20;
        } else {
            // landscape: fixed top and bottom margins, remaining space split between the sides
            paddingLeft = (int) Math.max((largerSize - (smallerSize - 20 - 20) * ratio) / 2.0f, 0.0f);
            paddingRight = paddingLeft;
            paddingTop = 20;
            paddingBottom = 20;
        }
        params.contentWidth = (int) (largerSize - paddingLeft - paddingRight);
        params.contentHeight = (int) (smallerSize - paddingTop - paddingBottom);
        // The dp content size is stored in every case, but the pixel padding is set on the decor
        // view only when there is no singleConfig or its layoutMode is 0.
        if (params.singleConfig == null || params.singleConfig.layoutMode == 0) {
            int top = ScreenUtils.dpToPx(activity, (float) paddingTop);
            int bottom = ScreenUtils.dpToPx(activity, (float) paddingBottom);
            int left = ScreenUtils.dpToPx(activity, (float) paddingLeft);
            int right = ScreenUtils.dpToPx(activity, (float) paddingRight);
            activity.getWindow().getDecorView().setPadding(left, top, right, bottom);
        }
    }

    /**
     * Padding is set only while the view is attached, and the return value reports whether it was
     * set; a ratio of 100 also gets a black background.
     */
    private static boolean applyPaddingToView(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, float ratio) {
        if (view.isAttachedToWindow()) {
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            if (ratio == 100) {
                view.setBackgroundColor(Color.BLACK);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns {left, top, right, bottom, flag} in pixels: the decor view's current padding plus
     * the status-bar height on a side picked from the requested and current orientations. The flag
     * is 1 only when the two orientations match and something was added. That means the top for
     * portrait, or the left (if notched) and/or the top (if allowBottom) for landscape. Mismatched
     * orientations still add an inset with flag 0. A null activity returns the existing padding,
     * and a null decor view returns all zeros.
     */
    private static int[] computePaddings(Activity act, View decorView, int orient, boolean hasNotch, boolean allowBottom) {
        if (act != null && decorView != null) {
            int orientation = act.getResources().getConfiguration().orientation;
            int left = decorView.getPaddingLeft();
            int top = decorView.getPaddingTop();
            int right = decorView.getPaddingRight();
            int bottom = decorView.getPaddingBottom();
            boolean applied = false;
            if (orient == 1) {
                if (orientation == 1) {
                    applied = true;
                    top += ScreenUtils.getStatusBarHeight();
                } else {
                    left += ScreenUtils.getStatusBarHeight();
                }
            } else if (orient == 2) {
                if (orientation == 2) {
                    if (hasNotch) {
                        left += ScreenUtils.getStatusBarHeight();
                        applied = true;
                    }
                    if (allowBottom) {
                        top += ScreenUtils.getStatusBarHeight();
                        applied = true;
                    }
                } else {
                    top += ScreenUtils.getStatusBarHeight();
                }
            }
            return new int[]{left, top, right, bottom, applied ? 1 : 0};
        } else if (decorView != null) {
            return new int[]{decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), decorView.getPaddingBottom(), 0};
        } else {
            return new int[]{0, 0, 0, 0, 0};
        }
    }

    /**
     * Performs only the orientation lock that starts applyPadding, with the same API 26 skip and
     * API 27 error handling.
     */
    public void refreshOrientation(boolean applyReward) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt != Build.VERSION_CODES.O) {
            if (sdkInt == Build.VERSION_CODES.O_MR1) {
                try {
                    applyRequestedOrientation();
                } catch (Throwable t) {
                }
            } else {
                applyRequestedOrientation();
            }
        }
    }

    public float[] getSize(int orient) {
        return computeSize(orient, activity, adModel);
    }

    /**
     * Returns {width, height} in dp: the decor view's size minus its left and top padding counted
     * on both sides. On VANILLA_ICE_CREAM or later with a ratio of 100, that padding is counted
     * once. Example: a 1080x2400 px decor view with 72 px top padding and a px-to-dp factor of 3
     * gives 2400 - 144 = 2256 px, which is 752 dp, by 1080 px, which is 360 dp.
     */
    public float[] computeSize(int orient, Activity act, AdModel model) {
        float[] ret = new float[2];
        View decorView = act.getWindow().getDecorView();
        int paddingLeft = decorView.getPaddingLeft();
        int paddingTop = decorView.getPaddingTop();
        // The inset from computePaddings is used even when its applied flag is 0; only the decor
        // view's own zero padding and full-screen span decide this.
        if (needsPadding && paddingLeft == 0 && paddingTop == 0 && getLayoutDiff(act, orient) == 0) {
            boolean allowBottom = GlobalConfig.getSettings().getLandscapeNotchMode() == 1;
            int[] paddings = computePaddings(act, decorView, orient, ScreenUtils.hasNotch(act), allowBottom);
            paddingLeft = paddings[0];
            paddingTop = paddings[1];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && model.getScreenRatio() == 100) {
            ret[0] = decorView.getWidth() - paddingLeft;
            ret[1] = decorView.getHeight() - paddingTop;
        } else {
            ret[0] = decorView.getWidth() - paddingLeft * 2;
            ret[1] = decorView.getHeight() - paddingTop * 2;
        }
        ret[0] = ScreenUtils.pxToDp(act, ret[0]);
        ret[1] = ScreenUtils.pxToDp(act, ret[1]);
        // the decor view has not been laid out yet, fall back to the screen size
        if (ret[0] < 10.0f || ret[1] < 10.0f) {
            ret = computeSizeWithOffset(statusBarHeight);
        }
        boolean skipAdjust = false;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 26 and 27 the measured order is returned without the orientation swap.
        if (sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1) {
            skipAdjust = true;
        }
        if (skipAdjust || act.getResources() == null || act.getResources().getConfiguration() == null) {
            return ret;
        }
        int currentOri = 1;
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOri = 2;
        }
        // If the configuration has not yet switched to the requested orientation, the values are
        // swapped. Width becomes the longer side for landscape and the shorter one for portrait;
        // for example {360, 752} with orient 2 becomes {752, 360}.
        if (currentOri != orient) {
            if (orient == 2) {
                if (ret[0] < ret[1]) {
                    float tmp = ret[1];
                    ret[1] = ret[0];
                    ret[0] = tmp;
                }
            } else if (ret[0] > ret[1]) {
                float tmp = ret[0];
                ret[0] = ret[1];
                ret[1] = tmp;
            }
        }
        return ret;
    }

    /**
     * Same measurement as computeSize for callers without a manager, using reqPadding in place of
     * needsPadding. There is no screen-size fallback, so before layout the result can be zero or
     * negative.
     */
    public static float[] computeSizeStatic(int orient, Activity activity, AdModel adModel, boolean reqPadding) {
        float[] ret = new float[2];
        View view = activity.getWindow().getDecorView();
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        if (reqPadding && left == 0 && top == 0 && getLayoutDiff(activity, orient) == 0) {
            boolean allowBottom = GlobalConfig.getSettings().getLandscapeNotchMode() == 1;
            int[] paddings = computePaddings(activity, view, orient, ScreenUtils.hasNotch(activity), allowBottom);
            left = paddings[0];
            top = paddings[1];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && adModel.getScreenRatio() == 100) {
            ret[0] = view.getWidth() - left;
            ret[1] = view.getHeight() - top;
        } else {
            ret[0] = view.getWidth() - left * 2;
            ret[1] = view.getHeight() - top * 2;
        }
        ret[0] = ScreenUtils.pxToDp(activity, ret[0]);
        ret[1] = ScreenUtils.pxToDp(activity, ret[1]);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt != Build.VERSION_CODES.O && sdkInt != Build.VERSION_CODES.O_MR1) {
            if (activity.getResources() == null || activity.getResources().getConfiguration() == null) {
                return ret;
            }
            int currentOri = 1;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                currentOri = 2;
            }
            if (currentOri != orient) {
                if (orient == 2) {
                    if (ret[0] < ret[1]) {
                        float tmp = ret[1];
                        ret[1] = ret[0];
                        ret[0] = tmp;
                    }
                } else if (ret[0] > ret[1]) {
                    float tmp = ret[0];
                    ret[0] = ret[1];
                    ret[1] = tmp;
                }
            }
        }
        return ret;
    }

    /**
     * Hides system UI at once; whenever it reports visible again (0), it is hidden 2.5 s later
     * unless the Activity is finishing, and errors are logged.
     */
    public void setupSystemUiListener() {
        ScreenUtils.hideSystemUi(activity);
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                try {
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE && !activity.isFinishing()) {
                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ScreenUtils.hideSystemUi(activity);
                            }
                        }, 2500);
                    }
                } catch (Exception e) {
                    Logger.e("TTAD.RFSM", e.getMessage());
                }
            }
        });
    }

    /**
     * Filters layout callbacks so that onSizeChanged fires only when the view's width or height
     * differs from the last one seen. The fields start at 0, so a first layout at 0x0 is ignored.
     */
    private abstract static class SizeChangeListener implements View.OnLayoutChangeListener {
        private int lastWidth;
        private int lastHeight;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int w = right - left;
            int h = bottom - top;
            if (w == lastWidth && h == lastHeight) {
                return;
            }
            lastWidth = w;
            lastHeight = h;
            onSizeChanged(w, h);
        }

        abstract void onSizeChanged(int width, int height);
    }

    /**
     * Holds at most one decor-view layout listener that adds or removes the status-bar inset as
     * the decor view resizes. removeListener detaches it and clears the field so that
     * attachListener can install a new one.
     */
    public static class PaddingController {
        private SizeChangeListener listener;

        public void removeListener(Activity act) {
            if (listener == null || act == null) {
                return;
            }
            Window window = act.getWindow();
            if (window == null) {
                return;
            }
            window.getDecorView().removeOnLayoutChangeListener(listener);
            listener = null;
        }

        /**
         * Does nothing when a listener is already held, or when the screen has no notch and the
         * landscape notch mode setting is not 1. The notch state and the setting are read once
         * here, and forceApply selects applyOrientationPadding over applySizePadding.
         */
        public void attachListener(final Activity act, final int orient, final float ratio, final boolean forceApply) {
            if (listener == null) {
                try {
                    final boolean allowBottom = GlobalConfig.getSettings().getLandscapeNotchMode() == 1;
                    final boolean hasNotch = ScreenUtils.hasNotch(act);
                    if (hasNotch || allowBottom) {
                        listener = new SizeChangeListener() {
                            // Records whether this listener has set the inset, so the top padding
                            // is reset only once after the decor view stops spanning the screen.
                            boolean applied;

                            @Override
                            void onSizeChanged(int width, int height) {
                                if (forceApply) {
                                    applyOrientationPadding();
                                } else {
                                    applySizePadding();
                                }
                            }

                            // An inline version of getLayoutDiff and computePaddings. When the
                            // decor view spans the screen, the inset is added only if the
                            // requested and current orientations match, and the padding is set
                            // only while attached. A ratio of 100 makes the background black even
                            // when the view is not attached.
                            private void applySizePadding() {
                                try {
                                    int diff = 0;
                                    if (orient == 2 && act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        int width = act.getWindow().getDecorView().getWidth();
                                        diff = Math.abs(ScreenUtils.getScreenWidth(act) - width);
                                    } else {
                                        int height = act.getWindow().getDecorView().getHeight();
                                        diff = Math.abs(ScreenUtils.getScreenHeight(act) - height);
                                    }
                                    View view = act.getWindow().getDecorView();
                                    int left = view.getPaddingLeft();
                                    int right = view.getPaddingRight();
                                    int bottom = view.getPaddingBottom();
                                    if (diff == 0) {
                                        int top = view.getPaddingTop();
                                        if (orient == 1 && act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            top += ScreenUtils.getStatusBarHeight();
                                        } else if (orient == 2 && act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            if (hasNotch) {
                                                left += ScreenUtils.getStatusBarHeight();
                                            }
                                            if (allowBottom) {
                                                top += ScreenUtils.getStatusBarHeight();
                                            }
                                        }
                                        if (view.isAttachedToWindow()) {
                                            view.setPadding(left, top, right, bottom);
                                            applied = true;
                                        }
                                        if (ratio == 100) {
                                            view.setBackgroundColor(Color.BLACK);
                                        }
                                    } else if (applied) {
                                        // Clears only the top padding; the left, right and bottom
                                        // padding keep their current values.
                                        view.setPadding(left, 0, right, bottom);
                                        applied = false;
                                    }
                                } catch (Throwable t) {
                                }
                            }

                            // Sets padding only when computePaddings' flag is 1, and records
                            // whether applyPaddingToView managed to set it because the view was
                            // attached.
                            private void applyOrientationPadding() {
                                try {
                                    int diff = getLayoutDiff(act, orient);
                                    View view = act.getWindow().getDecorView();
                                    if (0 == diff) {
                                        int[] paddings = computePaddings(act, view, orient, hasNotch, allowBottom);
                                        boolean canApply = paddings[4] == 1;
                                        if (canApply) {
                                            applied = applyPaddingToView(view, paddings[0], paddings[1], paddings[2], paddings[3], ratio);
                                        }
                                    } else if (applied) {
                                        view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
                                        applied = false;
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        };
                        act.getWindow().getDecorView().addOnLayoutChangeListener(listener);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
