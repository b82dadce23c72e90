/*
 * Base class for the app's dialogs. It keeps every live instance in a static map keyed by its
 * params' cache key, so static helpers can find, reuse or dismiss them. The constructor registers
 * the dialog and strips the window's title and bars. It then inflates a shared frame layout and
 * asks the subclass for its content through createContentView, placing it either as a centred card
 * or as a bottom sheet. show() applies size, dim and animation to the window after the window is
 * shown. dismiss() unregisters the dialog, and the static dismissing flag stops it touching the
 * map while a bulk dismissal iterates it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import audio.mp3.music.player.R;

import app.core2.AppLog;
import app.core2.ViewUtils;
import base.TouchBlocker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lb.library.dialog.CommonContainerLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;
import configuration.OnConfigurationChangeListener;
import video.ui.BackKeyDismissListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CommonDialog extends Dialog implements OnConfigurationChangeListener {

    /**
     * Registry of live dialogs, from cache key to dialog. It uses raw types, so every read needs a
     * cast. Entries are added in the constructor and removed by dismiss or by the static dismiss
     * helpers.
     */
    public static final HashMap dialogs = new HashMap();
    /**
     * True only while dismissAll or dismissForActivity iterate the registry. It makes dismiss()
     * skip its own map removal, which would otherwise change the HashMap under the live iterator
     * and make the iteration throw.
     */
    public static boolean dismissing = false;
    public final DialogParams config;
    /**
     * Cache key computed once at construction; dismiss() uses it to unregister this exact entry.
     */
    public final String key;
    public final View contentView;
    public final FrameLayout contentLayout;
    public final CommonContainerLayout background;
    public final FrameLayout container;
    /**
     * Set only for dialogs that are both a bottom sheet and full width, and null otherwise.
     * dismiss, onAttachedToWindow and onDetachedFromWindow all check it for null.
     */
    public BottomSheetBehavior behavior;
    /**
     * Added to the behavior's W list while the dialog is attached to a window, and removed again
     * on detach.
     */
    public final DialogActionDispatcher sheetCallback = new DialogActionDispatcher(this, 0);

    public CommonDialog(Activity activity, DialogParams params) {
        super(activity,
                params.themeStyle == 0 ? R.style.CommonDialog : params.themeStyle);
        this.config = params;
        this.key = params.getCacheKey(activity);
        // The dialog is registered before any view is built, so a later lookup by the same key
        // from StyledDialog's helpers returns this instance. A second dialog with an equal key
        // replaces the earlier map entry.
        dialogs.put(params.getCacheKey(activity), this);
        ViewUtils.isLandscapeContext(activity);
        Window window = getWindow();
        if (window != null) {
            // requestFeature has to come before setContentView; Android throws once content has
            // been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            if (params.swipeToDismiss) {
                ViewUtils.setTransparentBars(window,
                        false, params.transparentBackground, params.hideNavigationBar, 0);
            }
            if (params.hideStatusBar) {
                ViewUtils.setFullscreenFlag(window.getDecorView(), true);
            }
        }
        // Full-width dialogs use a different frame layout. Both layouts must contain the content,
        // coordinator, background and container ids looked up below, because the casts and calls
        // assume they exist.
        if (params.fullWidth) {
            setContentView(R.layout.common_dialog_layout_full);
        } else {
            setContentView(R.layout.common_dialog_layout);
        }
        contentLayout = findViewById(R.id.common_dialog_content);
        View focusView = contentLayout;
        InterceptTouchCoordinatorLayout layout =
                (InterceptTouchCoordinatorLayout) findViewById(R.id.common_dialog_coordinator);
        layout.setInterceptTouchEvent(false);
        background = (CommonContainerLayout) findViewById(R.id.common_dialog_background);
        // Configuration changes seen by the background view are routed to onConfigurationChanged,
        // which resizes dialogs whose width is computed.
        background.setOnConfigurationChangeListener(this);
        container = (FrameLayout) findViewById(R.id.common_dialog_container);
        // Walks from contentLayout up through every ancestor and turns off fitsSystemWindows on
        // each, so no ancestor insets its content for the status or navigation bars. The loop ends
        // at the first parent that is not a View.
        do {
            focusView.setFitsSystemWindows(false);
            ViewParent viewParent = focusView.getParent();
            focusView = (viewParent instanceof View) ? (View) viewParent : null;
        } while (focusView != null);
        // Called from this constructor, so createContentView runs before any subclass field
        // initializers and cannot depend on fields they set.
        contentView = createContentView(getContext(), config);
        if (config.bottomSheet) {
            final FrameLayout container = this.container;
            final View bg = background;
            // A BottomSheetBehavior is created only when the dialog is both a bottom sheet and
            // full width. It is made hideable when cancelable, expanded, with a peek height of
            // Integer.MAX_VALUE and the collapsed state skipped.
            if (config.fullWidth) {
                behavior = new BottomSheetBehavior();
                behavior.setHideable(config.cancelable);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(Integer.MAX_VALUE);
                behavior.setSkipCollapsed(true);
            }
            CoordinatorLayout.LayoutParams params4 = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params4.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            if (config.fullWidth) {
                params4.setBehavior(behavior);
            }
            bg.setLayoutParams(params4);

            // A width of -10 is replaced by ViewUtils.computeIconSize with factor 0.9 for the
            // current configuration. Any other value, including MATCH_PARENT or WRAP_CONTENT, is
            // used as is. onConfigurationChanged and show() apply the same rule.
            int w = config.width;
            if (w == -10) {
                w = ViewUtils.computeIconSize(getContext(), getContext().getResources().getConfiguration(), 0.9F);
            }
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    w, config.height);
            // The sheet container sits at bottom centre with the resolved width and config.height.
            // The content inside fills that width.
            params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            container.setLayoutParams(params2);
            container.addView(contentView,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, config.height));

            if (config.fullWidth) {
                ViewCompat.setAccessibilityDelegate(bg, new MultiAccessibilityDelegate(0, this));
            }
        } else {
            // Centred card: the background gets only the width, resolved with the same -10 rule,
            // and centre gravity.
            int w = config.width;
            if (w == -10) {
                w = ViewUtils.computeIconSize(getContext(), getContext().getResources().getConfiguration(), 0.9F);
            }
            CoordinatorLayout.LayoutParams params2 = new CoordinatorLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER;
            background.setLayoutParams(params2);

            container.addView(contentView,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, config.height));
        }

        setCancelable(config.cancelable);
        setCanceledOnTouchOutside(config.canceledOnOutside);
        // The outside view is optional in the layout. When it is present, its touches go to a
        // TouchHandler bound to this dialog.
        View view = this.contentLayout.findViewById(R.id.common_dialog_outside);
        if (view != null) {
            view.setOnTouchListener(new TouchHandler(0, this));
        }
        background.setOnTouchListener(new TouchBlocker());

        // Without a drawable in the params the card is plain white. Corner radii, when given, are
        // applied afterwards, whichever background was chosen.
        if (config.background != null) {
            background.setBackground(config.background);
        } else {
            background.setBackgroundColor(Color.WHITE);
        }
        if (config.cornerRadii != null) {
            background.setRadiusArray(config.cornerRadii);
        }
    }

    /**
     * Dismisses and unregisters every dialog. A dismiss that throws is swallowed so the rest still
     * close. Each entry is removed through the iterator either way, so the map always ends empty.
     * The finally block clears dismissing even if iteration fails.
     */
    public static void dismissAll() {
        if (dialogs.isEmpty()) {
            return;
        }
        try {
            dismissing = true;
            Iterator iterator = dialogs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                try {
                    ((CommonDialog) e.getValue()).dismiss();
                } catch (final Exception ignored) {
                    boolean debug = AppLog.inCompany;
                }
                iterator.remove();
            }
        } finally {
            dismissing = false;
        }
    }

    /**
     * Dismisses only dialogs whose cache key starts with activity.toString(), so it relies on
     * getCacheKey producing keys with that prefix. Other entries stay registered.
     */
    public static void dismissForActivity(Activity activity) {
        if (dialogs.isEmpty()) {
            return;
        }
        try {
            dismissing = true;
            String tag = activity.toString();
            Iterator iterator = dialogs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                if (((String) e.getKey()).startsWith(tag)) {
                    try {
                        ((CommonDialog) e.getValue()).dismiss();
                    } catch (final Exception ignored) {
                        boolean debug = AppLog.inCompany;
                    }
                    iterator.remove();
                }
            }
        } finally {
            dismissing = false;
        }
    }

    /**
     * Removes the entry for the given params' key and dismisses it. dismissing stays false here,
     * so dismiss() also looks up the now-absent key, and removes nothing. With no entry for
     * that key, nothing happens.
     */
    public static void dismissForConfig(Activity activity, DialogParams types) {
        String key = types.getCacheKey(activity);
        if (dialogs.isEmpty()) {
            return;
        }
        CommonDialog dialog = (CommonDialog) dialogs.remove(key);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (final Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
    }

    /**
     * Only dialogs whose width is -10 react: the width is recomputed from the new configuration
     * and written where that kind of dialog keeps it. A card dialog updates both the window and
     * the background, since show() sized the window. Full-width dialogs keep a MATCH_PARENT
     * window, so only the sheet container, or for non-sheets the background, is resized.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        if (contentView != null && config != null) {
            if (config.width == -10) {
                int size = ViewUtils.computeIconSize(getContext(), configuration, 0.9F);
                if (!config.fullWidth) {
                    Window window = getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        if (params != null) {
                            params.width = size;
                            window.setAttributes(params);
                        }
                    }
                    ViewGroup.LayoutParams params2 = background.getLayoutParams();
                    if (params2 != null) {
                        params2.width = size;
                        background.setLayoutParams(params2);
                    }
                } else if (config.bottomSheet) {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    if (params != null) {
                        params.width = size;
                        container.setLayoutParams(params);
                    }
                } else {
                    ViewGroup.LayoutParams params = background.getLayoutParams();
                    if (params != null) {
                        params.width = size;
                        background.setLayoutParams(params);
                    }
                }
            }
        }
    }

    @Override
    public final void dismiss() {
        try {
            if (!dismissing && dialogs.get(key) == this) {
                dialogs.remove(key);
            }
            if (behavior != null && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN
                    && behavior.isHideable()) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                if (config != null && config.dismissListener != null) {
                    config.dismissListener.onDismiss(this);
                }
                super.dismiss();
            }
        } catch (final Exception ignored) {
            boolean debug = AppLog.inCompany;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The behavior adds a callback only once, so a detach and reattach do not add it twice.
        if (behavior != null) {
            behavior.addBottomSheetCallback(sheetCallback);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removes the callback before Dialog detaches, pairing with onAttachedToWindow.
        if (behavior != null) {
            behavior.removeBottomSheetCallback(sheetCallback);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The params' extraData listener sees each key-up first. When it returns true the event is
     * consumed and Dialog's own handling is skipped.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (config != null) {
            BackKeyDismissListener listener = config.extraData;
            if (listener != null && listener.onKey(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final Bundle onSaveInstanceState() {
        // Falls back to an empty Bundle when config is null.
        if (config != null) {
            return super.onSaveInstanceState();
        }
        return new Bundle();
    }

    /**
     * Window attributes are applied after super.show(). For hideStatusBar dialogs the window is
     * shown with FLAG_NOT_FOCUSABLE and made focusable again at the end.
     */
    @Override
    public final void show() {
        Window window = getWindow();
        if (window != null) {
            if (config.hideStatusBar) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        super.show();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            // Full-width dialogs fill the window in both directions. Others use the resolved width
            // (for -10, computeIconSize at 0.9) and config.height. Example: width 600 and height
            // WRAP_CONTENT give a 600px-wide window as tall as its content.
            if (config.fullWidth) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (config.width == -10) {
                    params.width = ViewUtils.computeIconSize(getContext(), getContext().getResources().getConfiguration(), 0.9F);
                } else {
                    params.width = config.width;
                }
                params.height = config.height;
            }
            // Dims what lies behind by config.dimAmount, from 0 for no dimming to 1 for fully
            // dark.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = config.dimAmount;
            if (config.softInputMode != -1) {
                params.softInputMode = config.softInputMode;
            }
            window.setAttributes(params);
            // The window background is transparent, so the background view with its colour and
            // corners is what shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // An animStyle of -1 keeps the theme's window animations.
            if (config.animStyle != -1) {
                window.setWindowAnimations(config.animStyle);
            }
        }
        if (config.hideStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Must not return null, because the constructor passes the result straight to addView, which
     * rejects a null child.
     */
    public abstract View createContentView(Context context, DialogParams params);
}
