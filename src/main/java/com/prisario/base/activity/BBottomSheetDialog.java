/*
 * Builds a bottom-sheet dialog on top of BDialog by inflating a coordinator layout that holds a
 * sheet view with a BottomSheetBehavior, then placing the subclass's content view inside that
 * sheet. onCreateView creates the views, registers sheetCallback on the behavior and wires the
 * outside-touch and accessibility handlers. onDestroyView later unregisters that callback. The window is always full-size, and the
 * sheet is drawn inside it. Rotation is handled in two places: onConfigurationChanged resizes the
 * content view, and onOrientationChanged re-runs applySheetState.
 */
package com.prisario.base.activity;

import app.dialog.DialogActionDispatcher;
import app.dialog.MultiAccessibilityDelegate;
import app.dialog.TouchHandler;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

import base.BaseActivity;
import base.TouchBlocker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.music.view.square.CornerFrameLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import androidx.core.view.ViewCompat;

public abstract class BBottomSheetDialog<T extends BaseActivity> extends BDialog<T> {
    public FrameLayout rootLayout;
    public InterceptTouchCoordinatorLayout coordinatorLayout;
    public CornerFrameLayout sheetLayout;
    public BottomSheetBehavior sheetBehavior;
    public View contentView;

    /**
     * A single dispatcher instance is kept for the dialog's lifetime so that the behavior adds it
     * only once and onDestroyView can remove that same object again.
     */
    public final DialogActionDispatcher sheetCallback = new DialogActionDispatcher(this, 2);

    @Override
    public final View getContainerView(View view) {
        return sheetLayout;
    }

    @Override
    public final int getWindowWidth(Configuration configuration) {
        // -1 is MATCH_PARENT, so the window fills the screen in both orientations and the sheet
        // positions itself inside the coordinator instead of the window.
        return -1;
    }

    @Override
    public final int getWindowHeight(Configuration configuration) {
        return -1;
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        // BDialog.onCreate calls this before any view exists, when sheetBehavior is still null, so
        // only the super call runs then.
        super.setCancelable(cancelable);
        if (sheetBehavior != null) {
            sheetBehavior.setHideable(cancelable);
        }
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public float[] getCornerRadii() {
        return null;
    }

    /**
     * -2 is WRAP_CONTENT; onCreateView and onConfigurationChanged both use this value as the content view's
     * height.
     */
    public int getSheetHeight(Configuration configuration) {
        return -2;
    }

    public void setInterceptTouch(boolean intercept) {
        if (coordinatorLayout != null) {
            coordinatorLayout.setInterceptTouchEvent(intercept);
        }
    }

    /**
     * The base version changes the behavior only when fullHeight is false, which happens in the
     * call from onCreateView. onOrientationChanged passes true, so a rotation leaves the behavior untouched
     * unless a subclass overrides this method.
     */
    public void applySheetState(BottomSheetBehavior behavior, boolean landscape, boolean fullHeight) {
        if (!fullHeight) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(Integer.MAX_VALUE);
            behavior.setSkipCollapsed(true);
        }
    }

    @Override
    public final void onOrientationChanged(boolean landscape) {
        if (sheetBehavior != null) {
            applySheetState(sheetBehavior, landscape, true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and is itself returned as the fragment's view.
        rootLayout = (FrameLayout) inflater.inflate(R.layout.b_dialog_bottom_sheet, null);
        coordinatorLayout = rootLayout.findViewById(R.id.coordinator);
        coordinatorLayout.setInterceptTouchEvent(false);
        sheetLayout = rootLayout.findViewById(R.id.design_bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(sheetLayout);
        sheetBehavior.setHideable(isCancelable());
        // If onCreateView runs again for a recreated view while the same dispatcher is still
        // registered, the behavior does not add it twice.
        sheetBehavior.addBottomSheetCallback(sheetCallback);
        // Sheet state is set before the content is created, using the orientation recorded in
        // BDialog.onAttach.
        applySheetState(sheetBehavior, isLandscape, false);
        float[] radii = getCornerRadii();
        if (radii != null) {
            sheetLayout.setRadiusArray(radii);
        }
        // A subclass may attach its view to the container itself. Only a view with no parent is
        // added here, at full width, getSheetHeight tall and anchored to the bottom of the sheet.
        contentView = createContentView(inflater, sheetLayout, savedInstanceState);
        if (contentView.getParent() == null) {
            int sheetHeight = getSheetHeight(baseActivity.getResources().getConfiguration());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sheetHeight);
            params.gravity = Gravity.BOTTOM;
            sheetLayout.addView(contentView, params);
        }
        // Touches on the area around the sheet are routed to a TouchHandler tied to this dialog,
        // while the sheet itself gets its own listener.
        rootLayout.findViewById(R.id.touch_outside).setOnTouchListener(new TouchHandler(2, this));
        sheetLayout.setOnTouchListener(new TouchBlocker());
        ViewCompat.setAccessibilityDelegate(sheetLayout, new MultiAccessibilityDelegate(10, this));
        return rootLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = ViewUtils.isLandscapeConfig(newConfig);
        // This must run before super, because super overwrites isLandscape. Afterwards the two
        // values would always be equal and the content would never be resized.
        if (isLandscape != landscape && contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getSheetHeight(newConfig);
            contentView.setLayoutParams(params);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        if (sheetBehavior != null) {
            // The dispatcher is taken off the behavior before the base teardown, so the behavior
            // keeps no reference to this dialog after its view is gone.
            sheetBehavior.removeBottomSheetCallback(sheetCallback);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean isBottomSheet() {
        return true;
    }

    @Override
    public final boolean isTranslucentTheme() {
        return true;
    }
}
