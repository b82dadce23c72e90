/*
 * Provides a DialogFragment base class that binds to a BaseActivity and configures its window.
 * onAttach stores the activity and its starting orientation, and onCreate sets the style.
 * onGetLayoutInflater applies status and navigation bar styling before the content is inflated.
 * onStart then sets gravity, size,
 * dim, soft-input mode and animation from overridable hooks. When the orientation flips,
 * onConfigurationChanged re-applies the window size and calls onOrientationChanged. Dismissal goes
 * through dismissSafely, which is deferred while the activity's state is saved.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.listeners.DismissTask;

import base.BaseActivity;

import com.prisario.music.dialog.DialogLockScreenQueue;

public abstract class BDialog<T extends BaseActivity> extends DialogFragment {
    public T baseActivity;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean isLandscape;
    /**
     * This flag starts true, is cleared in onCreate and onViewCreated, and is set again in
     * onDestroyView.
     */
    public boolean isDismissed = true;

    public void applyWindowStyle(Window window) {
        // Translucent dialogs get transparent system bars. The onBeforeShow hook runs before the
        // bar colours are applied, and isNavigationBarHidden calls it a second time.
        if (isTranslucentTheme()) {
            boolean isLightTheme = ViewUtils.isNearWhite(0);
            boolean enableLightStatus = isLightStatusBar();
            boolean hideNav = isNavigationBarHidden();
            onBeforeShow();
            ViewUtils.setTransparentBars(
                    window,
                    isLightTheme,
                    enableLightStatus,
                    hideNav,
                    0
            );
        }
        if (isFullscreen()) {
            // For fullscreen dialogs the window is made non-focusable here, and onStart clears that
            // flag again. The window is therefore non-focusable only between these two steps.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isBottomSheet() {
        // By default only DialogLockScreenQueue counts as a bottom sheet; BBottomSheetDialog
        // overrides this to return true.
        return this instanceof DialogLockScreenQueue;
    }

    public void onDataChanged(Object oldData, Object param) {
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    // Defers the dismissal while the activity state is saved
    public final void dismissSafely() {
        // Nothing happens before onAttach has set baseActivity. While the state is saved, the task is
        // handed to the activity under a name built from "dismiss-" and the dialog's class name.
        if (baseActivity != null) {
            if (baseActivity.stateSaved) {
                baseActivity.runWhenResumed(new DismissTask(this, "dismiss-" + getClass().getName()));
            } else {
                dismissDialog();
            }
        }
    }

    @Override
    public final void dismiss() {
        dismissSafely();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The dialog is shown only while the manager's state is not saved; otherwise the call
        // does nothing.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        }
    }

    @Override
    public final Context getContext() {
        return baseActivity;
    }

    @Override
    public final int getTheme() {
        // Translucent dialogs use the translucent-navigation style, and all others use the style
        // set in onCreate.
        return isTranslucentTheme() ? R.style.DialogTranslucentNavigationTheme : super.getTheme();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (T) activity;
        // The starting orientation is recorded here so that later configuration changes can be
        // compared against it.
        isLandscape = ViewUtils.isLandscapeConfig(baseActivity.getResources().getConfiguration());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set after super.onCreate and is followed by setCancelable(true), which
        // BBottomSheetDialog overrides to also update its behavior once it exists.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogFragmentTheme);
        setShowsDialog(true);
        setCancelable(true);
        isDismissed = false;
    }

    public void onClick(View view) {
        dismissSafely();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = ViewUtils.isLandscapeConfig(newConfig);
        // Only an orientation flip resizes the window. Other configuration changes leave the
        // window attributes alone.
        if (isLandscape != landscape) {
            isLandscape = landscape;
            Window window = getDialog() != null ? getDialog().getWindow() : null;
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.width = this.getWindowWidth(newConfig);
                    params.height = this.getWindowHeight(newConfig);
                    window.setAttributes(params);
                }
            }
            onOrientationChanged(landscape);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public int getWindowHeight(Configuration configuration) {
        return -2;
    }

    public int getWindowWidth(Configuration configuration) {
        // A bottom sheet is MATCH_PARENT wide; any other dialog's width comes from computeIconSize
        // with factor 0.9.
        if (isBottomSheet()) {
            return -1;
        }
        return ViewUtils.computeIconSize(baseActivity, configuration, 0.9F);
    }

    public boolean isNavigationBarHidden() {
        onBeforeShow();
        return ViewUtils.isNearWhite(0);
    }

    public boolean isLightStatusBar() {
        return false;
    }

    public Object getSavedValue(Object param) {
        return null;
    }

    public void onOrientationChanged(boolean landscape) {
    }

    public boolean isTranslucentTheme() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Marks the dialog as dismissed before the base teardown runs.
        isDismissed = true;
        super.onDestroyView();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        Window window;
        // Window styling is applied here, when the inflater is requested, so the bars are set
        // before the dialog's views are created.
        if (getDialog() != null && (window = getDialog().getWindow()) != null) {
            applyWindowStyle(window);
        }
        return inflater;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    // Bottom sheets sit at the bottom of the screen and others are centred; the
                    // size is recomputed from the activity's current configuration each time this
                    // runs.
                    params.gravity = isBottomSheet() ? Gravity.BOTTOM : Gravity.CENTER;
                    Configuration configuration = baseActivity.getResources().getConfiguration();
                    params.width = this.getWindowWidth(configuration);
                    params.height = this.getWindowHeight(configuration);
                    params.horizontalMargin = 0.0F;
                    params.dimAmount = getDimAmount();
                    int mode = getSoftInputMode();
                    // A mode of -1 means the window's existing soft-input mode is kept.
                    if (mode != -1) {
                        params.softInputMode = mode;
                    }
                    params.windowAnimations = getWindowAnimation();
                    window.setAttributes(params);
                }
                if (isFullscreen()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                // The window itself is transparent, so the only visible background is the drawable
                // that onViewCreated puts on the container view.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    public int getWindowAnimation() {
        return isBottomSheet() ? R.style.BottomDialogAnim : R.style.DialogAnim;
    }

    public float getDimAmount() {
        return 0.35f;
    }

    public int getSoftInputMode() {
        return -1;
    }

    public void onBeforeShow() {
    }

    public abstract Drawable createBackgroundDrawable();

    public View getContainerView(View view) {
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        isDismissed = false;
        // The container defaults to the root view; BBottomSheetDialog returns its sheet, so
        // subclasses decide where createBackgroundDrawable's result goes.
        getContainerView(view).setBackground(createBackgroundDrawable());
    }
}
