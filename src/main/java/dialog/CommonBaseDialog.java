/*
 * Base class for app dialogs that builds its whole window from a DialogParams object, showing
 * content either as a full-window bottom sheet or as a centered card. The constructor does the
 * setup in a fixed order: it registers the instance in a static map under the params' cache key,
 * sets window features, inflates the layout, asks the subclass for its content view, places that
 * view, and then wires the touch and cancel rules. The static map is shared by dismiss() and the
 * static dismiss helpers, and a batch flag decides which of them removes entries. show() applies
 * window size, dim, gravity and animation attributes on every call. dismiss() may run twice for a
 * hideable bottom sheet: once to start the hide animation, and again from the sheet callback once
 * the sheet is hidden.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lb.library.CollectionUtils;
import com.lb.library.dialog.CommonContainerLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import util.Logger;
import audio.mp3.music.player.R;
import util.ScreenUtils;
import app.util4.StatusBarUtil;
import app.util4.ViewUtils;

import configuration.OnConfigurationChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName CommonBaseDialog
 * @Description 自定义统一对话框基类，提供底部弹出和居中两种显示模式。
 *
 * 功能特性：
 * <ul>
 *   <li>支持底部弹出模式（BottomSheet）和居中显示模式</li>
 *   <li>支持滑动关闭（swipeToDismiss）和点击外部关闭</li>
 *   <li>支持窗口特效配置</li>
 *   <li>自动管理对话框生命周期和防重复显示</li>
 * </ul>
 */
public abstract class CommonBaseDialog extends Dialog implements OnConfigurationChangeListener {

    // ==================== 静态字段 ====================
    /** 对话框实例缓存，用于防止重复显示和统一管理 */
    protected static final Map dialogInstances = new HashMap();
    /** 标记是否正在批量关闭对话框 */
    private static boolean dismissingAll = false;

    // ==================== 实例字段 ====================
    /** 对话框参数配置 */
    protected DialogParams params;
    /** 标记是否为深色主题 */
    protected boolean isLandscape;
    /** 对话框缓存 key，用于唯一标识对话框实例 */
    protected String dialogKey;

    // ==================== 视图控件 ====================
    /** 内容主框架布局 */
    protected final FrameLayout contentFrame;
    /** 底部容器布局 */
    protected final FrameLayout bottomContainer;
    /** 容器布局，支持配置变更监听 */
    protected final CommonContainerLayout containerLayout;
    /** 触摸事件拦截协调布局 */
    protected final InterceptTouchCoordinatorLayout interceptLayout;
    /** 底部弹出模式的 BottomSheetBehavior */
    protected BottomSheetBehavior bottomSheetBehavior;
    /** 对话框内容视图 */
    protected View contentView;

    /**
     * BottomSheet 状态变化回调
     * 当 BottomSheet 隐藏时自动关闭对话框
     */
    protected final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        // This callback is added in onAttachedToWindow and removed in onDetachedFromWindow, so it
        // only reacts while the dialog is on screen.
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Reaching STATE_HIDDEN completes the second pass of dismiss(): the first pass only
            // set this state, and this call now closes the window.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        // Slide progress is ignored; only the final state matters here.
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param params 对话框参数配置
     */
    public CommonBaseDialog(Context context, DialogParams params) {
        // A themeResId of 0 falls back to R.style.CommonDialog; DialogParams already starts with
        // that style, and initDefaults may switch it to a mode-specific one.
        super(context, params.themeResId == 0 ? R.style.CommonDialog : params.themeResId);

        this.params = params;
        // getCacheKey computes the key once and caches it in params, so both calls here return the
        // same string.
        this.dialogKey = params.getCacheKey(context);
        // Registration happens at construction, before show, so a new dialog with the same key
        // replaces the older entry; the older dialog's dismiss() then leaves the map alone,
        // because its identity check fails.
        dialogInstances.put(params.getCacheKey(context), this);
        isLandscape = ScreenUtils.isLandscape(context);
        // 配置窗口特性和特效
        Window window = getWindow();
        if (window != null) {
            // Window features must be requested before any content view is set, otherwise Android
            // throws, so this runs ahead of setContentView.
            requestWindowFeatures(window);
            applyWindowEffects(window);
        }

        // 根据显示模式设置布局
        if (params.fullScreen) {
            // Both layouts must contain every id looked up below, since the results are cast and
            // used without null checks.
            setContentView(R.layout.common_dialog_layout_full);
        } else {
            setContentView(R.layout.common_dialog_layout);
        }

        // 绑定视图控件
        contentFrame = (FrameLayout) findViewById(R.id.common_dialog_content);
        interceptLayout = (InterceptTouchCoordinatorLayout) findViewById(R.id.common_dialog_coordinator);
        interceptLayout.setInterceptTouchEvent(!params.swipeToDismiss);
        containerLayout = (CommonContainerLayout) findViewById(R.id.common_dialog_background);
        // The listener is registered before contentView is assigned, so onConfigurationChanged
        // guards against a null contentView.
        containerLayout.setOnConfigurationChangeListener(this);
        bottomContainer = (FrameLayout) findViewById(R.id.common_dialog_container);
        // Clears fitsSystemWindows from contentFrame up to the window root, so no container in the
        // dialog pads the content for system bar insets.
        disableFitsSystemWindows(contentFrame);
        // 创建内容视图
        contentView = createContentView(getContext(), params);

        // 根据模式初始化布局
        if (params.bottomSheetMode) {
            // createContentView runs from this superclass constructor, so subclass implementations
            // can rely only on the params argument; subclass instance fields are not yet
            // initialized at this point.
            initBottomSheetLayout();
        } else {
            initCenterLayout();
        }

        // This runs last because it reads contentFrame and containerLayout and needs the content
        // already placed.
        setupContentViews();
    }

    /**
     * 清除该视图及其所有父视图的 fitsSystemWindows 设置
     *
     * @param root 起始视图
     */
    private void disableFitsSystemWindows(View root) {
        View v = root;
        while (true) {
            v.setFitsSystemWindows(false);
            // The walk stops once the parent is not a View (the window's root parent), which ends
            // the loop at the top of the hierarchy.
            v = (v.getParent() instanceof View) ? ((View) v.getParent()) : null;
            if (v == null) {
                break;
            }
        }
    }

    /**
     * 关闭所有已显示的对话框
     */
    public static void dismissAll() {
        // With no registered dialogs there is nothing to do, and the batch flag is never touched.
        if (dialogInstances.isEmpty()) {
            return;
        }
        try {
            // While this flag is set, dismiss() skips its own map removal, so nothing but
            // removeEntriesIf changes the map during the walk.
            dismissingAll = true;
            //关闭每个对话框，并由 removeEntriesIf 移除对应的键值对
            CollectionUtils.removeEntriesIf(dialogInstances, (entry) -> {
                try {
                    ((CommonBaseDialog) ((Map.Entry) entry).getValue()).dismiss();
                } catch (Exception e) {
                    Logger.error("CommonBaseDialog", e);
                }
                // Returning true removes every entry, even when that dialog's dismiss threw and
                // was only logged.
                return true;
            });
        } finally {
            // The flag is reset in finally, so a failure during removal cannot leave later
            // dismiss() calls unable to unregister themselves.
            dismissingAll = false;
        }
    }

    /**
     * 关闭指定 Activity 上下文中的所有对话框
     *
     * @param activity 指定的Activity
     */
    public static void dismissForActivity(Activity activity) {
        if (dialogInstances.isEmpty()) {
            return;
        }
        try {
            dismissingAll = true;
            // Cache keys start with context.toString(), so a prefix match on the activity's string
            // selects the dialogs that were constructed with that activity as their context.
            String prefix = activity.toString();
            CollectionUtils.removeEntriesIf(dialogInstances, (s) -> {
                if (((String) ((Map.Entry) s).getKey()).startsWith(prefix)) {
                    try {
                        ((CommonBaseDialog) ((Map.Entry) s).getValue()).dismiss();
                    } catch (Exception e) {
                        Logger.error("CommonBaseDialog", e);
                    }
                    // Only matching entries are removed; dialogs of other activities stay
                    // registered.
                    return true;
                }
                return false;
            });
        } finally {
            dismissingAll = false;
        }
    }

    /**
     * 关闭指定 Activity 上下文中指定参数的对话框
     *
     * @param activity 指定的Activity
     * @param params   指定参数
     */
    public static void dismissForActivityParams(Activity activity, DialogParams params) {
        // Because the params object caches its key on first use, the activity passed here only
        // matters if that params object has not produced a key before.
        dismissByKey(params.getCacheKey(activity));
    }

    /**
     * 根据缓存 key 关闭对话框
     *
     * @param cacheKey 缓存 key
     */
    public static void dismissByKey(String cacheKey) {
        if (dialogInstances.isEmpty()) {
            return;
        }
        // The entry is removed before dismiss runs, so dismiss() finds no entry for this instance
        // and does not remove anything a second time.
        CommonBaseDialog dialog = (CommonBaseDialog) dialogInstances.remove(cacheKey);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.error("CommonBaseDialog", e);
            }
        }
    }

    /**
     * 创建内容视图
     * 子类必须实现此方法以提供具体的对话框内容
     *
     * @param context 上下文
     * @param params 对话框参数
     * @return 对话框内容视图
     */
    protected abstract View createContentView(Context context, DialogParams params);

    /**
     * 配置发生变化时的回调
     * 处理屏幕宽度百分比的动态调整
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change reported before createContentView has returned finds contentView
        // null and is ignored.
        if (contentView == null) {
            return;
        }

        DialogParams p = params;
        // Only the percentage width depends on screen size; pixel widths and MATCH_PARENT are left
        // as they are.
        if (p != null && p.width == DialogParams.WIDTH_FULL_WITH_PERCENT) {
            int pw = ScreenUtils.widthPercent(getContext(), newConfig, 0.9f);
            // A non-fullscreen window is resized at both the window and the container level; in
            // the fullscreen layouts the window stays MATCH_PARENT and only the inner view that
            // carries the width is resized.
            if (!p.fullScreen) {
                Window dialogWindow = getWindow();
                if (dialogWindow != null) {
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    if (lp != null) {
                        lp.width = pw;
                        dialogWindow.setAttributes(lp);
                    }
                }
                ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
                if (lp != null) {
                    lp.width = pw;
                    containerLayout.setLayoutParams(lp);
                }
            } else if (p.bottomSheetMode) {
                // In bottom-sheet mode containerLayout spans the full width, and bottomContainer
                // holds the percentage width set in initBottomSheetLayout.
                ViewGroup.LayoutParams lp = bottomContainer.getLayoutParams();
                if (lp != null) {
                    lp.width = pw;
                    bottomContainer.setLayoutParams(lp);
                }
            } else {
                ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
                if (lp != null) {
                    lp.width = pw;
                    containerLayout.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * 关闭对话框
     * 处理 BottomSheet 动画和缓存清理
     */
    @Override
    public void dismiss() {
        try {
            // The entry is removed only if the map still maps this key to this very instance,
            // which protects a newer dialog registered under the same key; during a batch,
            // removeEntriesIf does the removal instead.
            if (!dismissingAll && dialogInstances.get(dialogKey) == this) {
                dialogInstances.remove(dialogKey);
            }
            if (bottomSheetBehavior != null) {
                int state = bottomSheetBehavior.getState();
                // On a hideable sheet, the first call only starts the hide animation and returns,
                // and the callback calls dismiss() again at STATE_HIDDEN, when this test fails and
                // the dialog closes. A non-hideable sheet (swipeToDismiss or cancelable false)
                // closes at once without the animation.
                if (state != BottomSheetBehavior.STATE_HIDDEN && bottomSheetBehavior.isHideable()) {
                    // 设置 BottomSheet 隐藏状态（会触发动画）
                    // dismiss() 会在动画结束后由 BottomSheetCallback 的 onStateChanged 触发
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return;
                }
            }
            // The dismiss listener is called directly here, not registered on the Dialog, so it
            // runs before super.dismiss(), and on any call of dismiss() that gets this far.
            if (params != null && params.dismissListener != null) {
                params.dismissListener.onDismiss(this);
            }
            super.dismiss();
        } catch (Exception e) {
            // Exceptions from the listener or from super.dismiss() are logged and not rethrown to
            // the caller.
            Logger.error("CommonBaseDialog", e);
        }
    }
    
    /**
     * 初始化底部弹出模式布局
     * 配置 BottomSheetBehavior 和相关的无障碍功能
     */
    protected void initBottomSheetLayout() {
        // The behavior is only created for fullScreen params; otherwise bottomSheetBehavior stays
        // null, so dismiss() closes at once and no sheet callback is attached.
        if (params.fullScreen) {
            bottomSheetBehavior = new BottomSheetBehavior();
            // Hiding by swipe is only possible when the dialog is both swipe-dismissable and
            // cancelable.
            bottomSheetBehavior.setHideable(params.swipeToDismiss && params.cancelable);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A peek height of Integer.MAX_VALUE together with skipCollapsed keeps the sheet from
            // resting in a partly shown state, so dragging it down leads to hidden rather than to
            // a peek.
            bottomSheetBehavior.setPeekHeight(Integer.MAX_VALUE);
            bottomSheetBehavior.setSkipCollapsed(true);
        }
        // 配置容器布局参数
        CoordinatorLayout.LayoutParams clp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container spans the full width at the top; the visible width comes from
        // bottomContainer, which is anchored to the bottom below.
        clp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        if (params.fullScreen) {
            CoordinatorLayout.Behavior behavior = bottomSheetBehavior;
            clp.setBehavior(behavior);
        }
        containerLayout.setLayoutParams(clp);

        // 配置内容视图容器
        int width = params.width;
        // WIDTH_FULL_WITH_PERCENT is -1 - 9 = -10, distinct from MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2), so it must be swapped for a real pixel width from
        // ScreenUtils.widthPercent with 0.9f before it reaches LayoutParams.
        if (width == DialogParams.WIDTH_FULL_WITH_PERCENT) {
            width = ScreenUtils.widthPercent(getContext(), 0.9f);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, params.height);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bottomContainer.setLayoutParams(lp);
        // The content fills bottomContainer's width and uses params.height for its own height.
        bottomContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params.height));

        // 配置无障碍功能
        if (params.fullScreen) {
            // The delegate reads params.cancelable on every call, so a change to that flag after
            // construction is reflected in the accessibility dismiss action.
            ViewCompat.setAccessibilityDelegate(containerLayout, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(v, info);
                    if (params.cancelable) {
                        info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                        info.setDismissable(true);
                    } else {
                        info.setDismissable(false);
                    }
                }

                @Override
                public boolean performAccessibilityAction(View v, int action, Bundle args) {
                    // Any other action, or a dismiss request while not cancelable, falls through
                    // to the default handling.
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS
                            && params.cancelable) {
                        dismiss();
                        return true;
                    }
                    return super.performAccessibilityAction(v, action, args);
                }
            });
        }
    }


    /**
     * 初始化居中显示模式布局
     */
    protected void initCenterLayout() {
        // In centered mode containerLayout carries the width and is centered in the coordinator,
        // while bottomContainer keeps the layout from the XML.
        int width = params.width;
        if (width == DialogParams.WIDTH_FULL_WITH_PERCENT) {
            width = ScreenUtils.widthPercent(getContext(), 0.9f);
        }
        CoordinatorLayout.LayoutParams clp = new CoordinatorLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.gravity = Gravity.CENTER;
        containerLayout.setLayoutParams(clp);

        // The content is added to bottomContainer in both modes; only the container layout rules
        // differ.
        bottomContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params.height));
    }

    /**
     * 设置内容视图的交互行为
     * 处理点击外部关闭和可取消设置
     */
    protected void setupContentViews() {
        // Dialog's own cancel and outside-touch handling is kept in step with params, next to the
        // custom outside view handled below.
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);

        View dialogTouchView = contentFrame.findViewById(R.id.common_dialog_outside);
        if (dialogTouchView != null) {
            dialogTouchView.setOnTouchListener((View v, MotionEvent event) -> {
                // Only the initial ACTION_DOWN of a gesture can dismiss, and only when both
                // cancelable and canceledOnTouchOutside are set.
                if (event.getAction() == MotionEvent.ACTION_DOWN && params.cancelable && params.canceledOnTouchOutside) {
                    dismiss();
                }
                // Every event on the outside view is consumed, even when it does not dismiss, so
                // touches do not pass through to views behind it.
                return true;
            });
        }
        ViewUtils.setTouchBlocking(containerLayout, true);
        Drawable sheetBg = params.background;
        if (sheetBg != null) {
            containerLayout.setBackground(sheetBg);
        } else {
            // A null background gives plain white; initDefaults already sets a white
            // ColorDrawable, so this branch matters only when a caller clears background.
            containerLayout.setBackgroundColor(Color.WHITE);
        }
        // Per-corner radii are applied after the background, and only when the caller supplied
        // them.
        float[] runtimeRadii = params.cornerRadii;
        if (runtimeRadii != null) {
            containerLayout.setRadiusArray(runtimeRadii);
        }
    }

    /**
     * 应用窗口特效
     * 包括模糊、圆角、阴影、边框等视觉效果
     *
     * @param window 目标窗口
     */
    protected void applyWindowEffects(Window window) {
        // Effects and immersive flags are independent switches; both run from the constructor,
        // before the content view is set.
        if (params.applyWindowEffects) {
            StatusBarUtil.setWindowBars(window, params.blurRadius, params.cornerRadius, params.hasShadow, params.titleBold, params.borderWidth);
        }
        // applyWindowFlags also drives the not-focusable window flag that show() sets and clears.
        if (params.applyWindowFlags) {
            StatusBarUtil.setWindowImmersive(window);
        }
    }

    /**
     * 配置窗口特性
     * 设置无标题栏等窗口属性
     *
     * @param window 目标窗口
     */
    protected void requestWindowFeatures(Window window) {
        // requestNoTitle defaults to true in DialogParams.
        if (params.requestNoTitle) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bottomSheetBehavior != null) {
            // The callback is attached only while the dialog is on a window, which pairs with its
            // removal in onDetachedFromWindow.
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key listener only sees key-up events; returning true consumes the event before
        // Dialog's default handling, such as cancel on back.
        if (params != null && params.keyListener != null) {
            boolean result = params.keyListener.onKey(this, keyCode, event);
            if (result) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public Bundle onSaveInstanceState() {
        if (params != null && params.saveInstanceState) {
            return super.onSaveInstanceState();
        }
        // With saving turned off, an empty Bundle is returned, so none of the dialog's view state
        // is kept.
        return new Bundle();
    }

    protected void applyWindowAttributes(Window window) {
        // 应用窗口属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
            // A fullscreen window covers the whole screen, and the inner layout places the
            // content; otherwise the window itself takes the requested size.
            if (params.fullScreen) {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (params.width == DialogParams.WIDTH_FULL_WITH_PERCENT) {
                    attributes.width = ScreenUtils.widthPercent(getContext(), 0.9f);
                } else {
                    attributes.width = params.width;
                }
                attributes.height = params.height;
            }
            // Dimming is always on; dimAmount is 0.35 after initDefaults, and a params left at the
            // field default of 0 dims nothing.
            attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            attributes.dimAmount = params.dimAmount;
            int gravity = params.gravity;
            // Gravity.NO_GRAVITY is 0, the int field default, so params that never set gravity
            // keep the window's existing gravity.
            if (gravity != Gravity.NO_GRAVITY) {
                attributes.gravity = gravity;
            }
            int softInputMode = params.softInputMode;
            // Each NOT_SET sentinel is -1, so only values a caller or initDefaults explicitly
            // assigned are written to the window.
            if (softInputMode != DialogParams.SOFT_INPUT_MODE_NOT_SET) {
                attributes.softInputMode = softInputMode;
            }
            int cutoutMode = params.cutoutMode;
            // layoutInDisplayCutoutMode only exists from Android P (API 28), so older versions
            // skip it.
            if (cutoutMode != DialogParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NOT_SET && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = cutoutMode;
            }
            window.setAttributes(attributes);
            // A transparent window background lets containerLayout's own background and corner
            // radii be the visible card.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int windowAnimations = params.windowAnimations;
            if (windowAnimations != DialogParams.WINDOW_ANIMATION_NOT_SET) {
                window.setWindowAnimations(windowAnimations);
            }
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // 显示期间暂时设为不可获取焦点，显示后再恢复
        if (window != null && params.applyWindowFlags) {
            // Passing the flag as both value and mask sets only that bit and leaves the other
            // window flags unchanged.
            int flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setFlags(flag, flag);
        }

        super.show();

        // Attributes are applied on every show, so a cached dialog shown again gets a percentage
        // width recomputed from the current screen.
        applyWindowAttributes(window);

        if (window != null) {
            if (params.applyWindowFlags) {
                // Focus is given back only after the window is shown, and only when the flag was
                // set above.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

        // The show listener is called directly after show(), so it fires on every call of this
        // method, including repeat shows of a cached dialog.
        if (params != null && params.showListener != null) {
            params.showListener.onShow(CommonBaseDialog.this);
        }
    }

    /**
     * 根据对话框参数提供整型值的接口
     */
    public interface ValueProvider {
        /**
         * 获取值
         *
         * @param params 对话框参数配置
         * @return 提供的整型值
         */
        int getValue(DialogParams params);
    }

    /**
     * 对话框参数配置类
     * 封装对话框的所有配置选项，包括显示模式、样式、特效等
     */
    public static abstract class DialogParams {

        /** 与 MATCH_PARENT 相同的宽度值 */
        public static final int WIDTH_FULL = -1;
        /** 宽度为屏幕宽度的 90% */
        public static final int WIDTH_FULL_WITH_PERCENT = WIDTH_FULL - 9;
        /** 窗口动画未设置的特殊值 */
        public static final int WINDOW_ANIMATION_NOT_SET = -1;
        /** 输入模式未设置的特殊值 */
        public static final int SOFT_INPUT_MODE_NOT_SET = -1;
        /** 刘海屏显示模式未设置的特殊值 */
        public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_NOT_SET = -1;

        /** 缓存key */
        protected String cacheKey;
        /** 对话框缓存 key 后缀 */
        public String keySuffix;
        /** 软输入模式 */
        public int softInputMode = SOFT_INPUT_MODE_NOT_SET;
        /** 刘海屏显示模式 */
        public int cutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_NOT_SET;
        /** 对话框主题资源 ID */
        public int themeResId = R.style.CommonDialog;
        /** 对话框窗口动画资源 ID */
        public int windowAnimations = WINDOW_ANIMATION_NOT_SET;
        /**
         * 是否启用底部弹出模式
         * true: 底部弹出（BottomSheet），false: 居中显示
         */
        public boolean bottomSheetMode = false;
        /**
         * 是否全屏窗口（窗口宽高均为 MATCH_PARENT，并使用 BottomSheet 布局）
         */
        public boolean fullScreen = true;
        /** 是否允许通过滑动关闭 */
        public boolean swipeToDismiss = true;
        /**
         * 宽度参数：像素值、LayoutParams 常量或 WIDTH_FULL_WITH_PERCENT
         */
        public int width;
        /**
         * 高度参数：像素值或 LayoutParams 常量
         */
        public int height;
        /** 是否允许返回键等方式取消对话框 */
        public boolean cancelable;
        /** 是否允许点击对话框外部关闭对话框 */
        public boolean canceledOnTouchOutside;
        /** 全部按钮是否转大写 */
        public boolean uppercaseButtons;
        /** 对话框显示监听器 */
        public DialogInterface.OnShowListener showListener;
        /** 对话框关闭监听器 */
        public DialogInterface.OnDismissListener dismissListener;
        /** 对话框按键事件监听器 */
        public DialogInterface.OnKeyListener keyListener;
        /** 背景的圆角值 */
        public int cornerRadius;
        /** 是否圆形角 */
        public boolean roundCorners;
        /**
         * 具体特效配置 - 是否应用窗口特效 允许用户设置是否需要应用调用特效
         */
        public boolean applyWindowEffects;
        /** 具体特效配置 - 是否应用沉浸式状态栏 */
        public boolean applyWindowFlags;
        /** 具体特效配置 - 是否需要阴影效果 */
        public boolean hasShadow;
        /** 具体特效配置 - 是否需要模糊背景效果 */
        public boolean blurRadius;
        /** 具体特效配置 - 是否需要设置标题加粗 */
        public boolean titleBold;
        /** 具体特效配置 - 边框宽度 */
        public int borderWidth;
        /**
         * 具体特效配置 - 是否请求无标题窗口 去除默认标题栏等，提供纯净的对话框环境
         */
        public boolean requestNoTitle = true;
        /** 具体特效配置 - 窗口背景变暗程度 */
        public float dimAmount;
        /** 具体特效配置 - 窗口对齐方式 */
        public int gravity;
        /** 具体特效配置 - 是否保存状态 */
        public boolean saveInstanceState = true;
        /** 背景 */
        public Drawable background;
        /** 四个圆角分开修改，特别处理 */
        public float[] cornerRadii;
        /** 左边Padding */
        public int paddingLeft;
        /** 右边Padding */
        public int paddingRight;
        /** 上边Padding */
        public int paddingTop;
        /** 下边Padding */
        public int paddingBottom;

        /**
         * The default provider returns sizeValue unchanged; setting a different ValueProvider
         * changes what getValue yields for these params.
         */
        public ValueProvider valueProvider = new DefaultValueProvider();

        /** 默认值提供者返回的值 */
        public int sizeValue;
        /**
         * 获取对话框缓存 key
         *
         * @return String
         */
        public String getCacheKey(Context context) {
            // The key is built once and kept, so setting keySuffix later, or passing another
            // context, does not change it.
            if (cacheKey == null) {
                if (keySuffix == null) {
                    // Without a suffix, the key depends on this object's toString, so separate
                    // params objects normally get separate keys; a shared keySuffix lets different
                    // params objects map to one dialog.
                    cacheKey = context.toString() + toString().hashCode();
                } else {
                    cacheKey = context.toString() + keySuffix;
                }
            }
            return cacheKey;
        }

        /**
         * 初始化默认值
         *
         * @param bottomSheetMode 底部弹出模式
         */
        void initDefaults(boolean bottomSheetMode) {
            // These defaults overwrite any earlier values for the same fields, so custom values
            // must be set after initDefaults has run.
            background = new ColorDrawable(Color.WHITE);
            cancelable = true;
            canceledOnTouchOutside = true;
            dimAmount = 0.35f;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Bottom-sheet mode forces fullScreen, which makes the window MATCH_PARENT and lets
            // initBottomSheetLayout create a BottomSheetBehavior.
            if (bottomSheetMode) {
                fullScreen = true;
                this.bottomSheetMode = true;
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                applyWindowEffects = true;
                blurRadius = false;
                cornerRadius = 0;
                hasShadow = true;
                borderWidth = 0;
                titleBold = false;
                windowAnimations = R.style.BottomDialogAnim;
                themeResId = R.style.CommonDialog_TranslucentStyle;
            } else {
                // Centered mode uses the percentage width and leaves the effect fields untouched,
                // so applyWindowEffects stays false unless a caller sets it.
                fullScreen = false;
                width = WIDTH_FULL_WITH_PERCENT;
                windowAnimations = R.style.DialogAnim;
                themeResId = R.style.CommonDialog;
            }
        }
    }

    /**
     * @ClassName DefaultValueProvider
     * @Description 默认值提供者
     */
    public static class DefaultValueProvider implements ValueProvider {
        @Override
        public int getValue(DialogParams params) {
            // The result is simply the sizeValue stored on the params passed in.
            return params.sizeValue;
        }
    }
}
