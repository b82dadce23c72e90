/*
 * Base class for dialog fragments shown over a BActivity, sizing, positioning and styling the
 * dialog window through overridable hooks. Window bars and immersive flags are applied in
 * onGetLayoutInflater. Layout params are applied in onStart, and on rotation only width and height
 * are recomputed. show and dismiss are guarded against saved state or a paused activity, and a
 * paused activity defers dismissal to its task queue. viewDetached tracks the view lifecycle so
 * loadDataAsync can drop results that arrive after the view is gone.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.base.activity.BActivity;

import util.ScreenUtils;
import app.util4.StatusBarUtil;
import app.util4.ColorUtil;
import app.util4.ViewUtils;

import audio.mp3.music.player.R;

import app.task.ThreadPools;

import app.taskqueue.TaskQueue;

public abstract class BaseDialogFragment<T extends BActivity> extends DialogFragment {
    protected BActivity activity;
    protected boolean landscape;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Starts true and is set false in onCreate and onViewCreated, then true again in
     * onDestroyView. Background loads started outside that span are skipped.
     */
    private boolean viewDetached = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BActivity.
        this.activity = (BActivity) activity;
        Configuration configuration = this.activity.getResources().getConfiguration();
        landscape = ScreenUtils.isLandscape(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, R.style.CommonDialogFragmentTheme);
        setShowsDialog(true);
        setCancelable(true);
        viewDetached = false;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The dialog already exists once super returns, so its window can be configured here
        // before any content view is inflated.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        applyWindowConfig();
        return inflater;
    }

    public void applyWindowConfig() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        configureWindow(dialog, window);
    }

    protected void configureWindow(Dialog dialog, Window window) {
        if (usesCustomTheme()) {
            StatusBarUtil.setWindowBars(window, isAnimationEnabled(), getAnimationMode(), isStatusBarTransparent(), isStyleFlagSet(), getStyleMode());
        }
        // FLAG_NOT_FOCUSABLE is cleared again in onStart, so the window is non-focusable only
        // between creation and start.
        if (isImmersive()) {
            // hide navigation bar, sticky immersive mode
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Gravity, size, dim, soft input mode and animations all come from the overridable
                // getters called in applyLayoutParams.
                applyLayoutParams(params);
                window.setAttributes(params);
            }
            if (isImmersive()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            // ColorDrawable(0) is fully transparent, so only the background applied in
            // onViewCreated shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
    }

    /**
     * By default the dialog is centred, width comes from ScreenUtils.widthPercent with 0.9f,
     * height wraps content and dim is 0.35. With isMatchParent true it is full width at the bottom
     * with BottomDialogAnim.
     */
    protected void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = getGravity();
        Configuration configuration = this.activity.getResources().getConfiguration();
        params.width = getContentWidth(configuration);
        params.height = getContentHeight(configuration);
        params.horizontalMargin = 0.0f;
        params.dimAmount = getDimAmount();
        int softInputMode = getSoftInputMode();
        // -1 means keep the window's existing soft input mode.
        if (softInputMode != -1) {
            params.softInputMode = softInputMode;
        }
        params.windowAnimations = getWindowAnimations();
    }

    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }

    protected float getDimAmount() {
        return 0.35f;
    }

    protected int getSoftInputMode() {
        return -1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an orientation flip resizes the window; other configuration changes leave it alone.
        boolean isLandscape = ScreenUtils.isLandscape(newConfig);
        if (landscape != isLandscape) {
            landscape = isLandscape;
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.width = getContentWidth(newConfig);
                    lp.height = getContentHeight(newConfig);
                    window.setAttributes(lp);
                }
            }
            // Subclasses are notified after the window has been resized.
            onLandscapeChanged(isLandscape);
        }
    }

    protected void onLandscapeChanged(boolean isLandscape) {
    }

    @Override
    public void onDestroyView() {
        viewDetached = true;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    protected void dismissNow() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Once state is saved, the commit would throw, so the dialog is silently not shown.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 instead of a back stack id when not shown, including before attachment.
        if (activity != null && !activity.isActivityPaused()) {
            return super.show(transaction, tag);
        }
        return -1;
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        if (!manager.isStateSaved()) {
            super.showNow(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // Sends a plain dismiss through the state-loss path, so every dismissal follows the
        // paused-activity handling below.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Before attachment the call does nothing: the dialog is neither dismissed nor queued.
        if (activity == null) {
            return;
        }
        if (!activity.isActivityPaused()) {
            dismissNow();
        } else {
            // The deferred task is keyed by the class name, so repeated dismisses of the same
            // dialog class share one key.
            activity.runTaskWhenReady(new TaskQueue.KeyedTask("dismiss-" + getClass().getName()) {
                @Override
                public void run() {
                    dismissNow();
                }
            }, true);
        }
    }

    protected abstract Drawable getBackgroundDrawable();

    public boolean isStyleFlagSet() {
        // This and isAnimationEnabled feed StatusBarUtil.setWindowBars. Each is computed from its
        // mode getter with ColorUtil.isNearWhite.
        return ColorUtil.isNearWhite(getStyleMode());
    }

    public boolean isStatusBarTransparent() {
        return false;
    }

    protected boolean usesCustomTheme() {
        return false;
    }

    protected boolean isAnimationEnabled() {
        return ColorUtil.isNearWhite(getAnimationMode());
    }

    public boolean isImmersive() {
        return false;
    }

    protected int getGravity() {
        // Full-width dialogs sit at the bottom and use BottomDialogAnim; others are centred with
        // DialogAnim.
        return isMatchParent() ? Gravity.BOTTOM : Gravity.CENTER;
    }

    protected boolean isMatchParent() {
        return false;
    }

    protected int getContentWidth(Configuration configuration) {
        return isMatchParent() ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtils.widthPercent(activity, configuration, 0.9f);
    }

    protected int getContentHeight(Configuration configuration) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations() {
        return isMatchParent() ? R.style.BottomDialogAnim : R.style.DialogAnim;
    }

    protected FragmentManager getActivityFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewDetached = false;
        // The background goes on whatever wrapContentView returns, which subclasses can swap for
        // an outer container.
        applyBackground(wrapContentView(view));
        super.onViewCreated(view, savedInstanceState);
    }

    protected View wrapContentView(View view) {
        return view;
    }

    protected void applyBackground(View view) {
        ViewUtils.setBackground(view, getBackgroundDrawable());
    }

    @Override
    public int getTheme() {
        if (usesCustomTheme()) {
            return R.style.DialogTranslucentNavigationTheme;
        }
        return super.getTheme();
    }

    @Override
    public Context getContext() {
        // Returns the activity field, so the result is null before onAttach.
        return activity;
    }

    protected void loadDataAsync(Object param) {
        // Detach state is checked before loading, after loading and again on the UI thread, since
        // the view can be destroyed during any step. onDataLoaded runs only while the view is
        // attached.
        ThreadPools.getIoExecutor().execute(() -> {
            if (isViewDetached()) {
                return;
            }
            Object result = loadInBackground(param);
            if (!isViewDetached() && activity != null) {
                activity.runOnUiThread(() -> {
                    if (isViewDetached()) {
                        return;
                    }
                    onDataLoaded(param, result);
                });
            }
        });
    }

    protected Object loadInBackground(Object param) {
        return null;
    }

    protected void onDataLoaded(Object param, Object result) {
    }

    public boolean isViewDetached() {
        return viewDetached;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public int getStyleMode() {
        return 0;
    }

    protected int getAnimationMode() {
        return 0;
    }
}
