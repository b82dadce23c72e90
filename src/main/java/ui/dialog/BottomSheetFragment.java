package ui.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.base.activity.BActivity;
import com.prisario.music.view.square.CornerFrameLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import util.ScreenUtils;

import resourceids.LayoutIds;
import resourceids.ResIds;

public abstract class BottomSheetFragment<T extends BActivity> extends BaseDialogFragment<T> {
    protected FrameLayout container;
    protected BottomSheetBehavior behavior;
    protected CornerFrameLayout sheetView;
    protected InterceptTouchCoordinatorLayout coordinatorLayout;
    protected boolean hideOnDismiss;
    protected View contentView;

    protected final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissNow();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    protected float[] getCornerRadii() {
        return null;
    }

    protected int getSheetHeight(Configuration configuration) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getSheetWidth(Configuration configuration) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected boolean isHideable() {
        return true;
    }

    @Override
    protected boolean usesCustomTheme() {
        return true;
    }

    @Override
    protected final boolean isMatchParent() {
        return true;
    }

    @Override
    protected View wrapContentView(View contentView) {
        return sheetView;
    }

    // Resizes the content before the base class records the new orientation.
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        boolean isLandscape = ScreenUtils.isLandscape(configuration);
        if (landscape != isLandscape) {
            if (contentView != null) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getSheetWidth(configuration);
                layoutParams.height = getSheetHeight(configuration);
                contentView.setLayoutParams(layoutParams);
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (FrameLayout) inflater.inflate(LayoutIds.bottomSheetDialog, null);

        coordinatorLayout = this.container.findViewById(ResIds.coordinator);
        coordinatorLayout.setInterceptTouchEvent(!isHideable());

        sheetView = this.container.findViewById(ResIds.bottomSheet);
        behavior = BottomSheetBehavior.from(sheetView);
        behavior.setHideable(this.isHideable() && isCancelable());
        behavior.addBottomSheetCallback(bottomSheetCallback);
        configureBehavior(behavior, landscape, false);

        float[] cornerRadii = getCornerRadii();
        if (cornerRadii != null) {
            sheetView.setRadiusArray(cornerRadii);
        }

        contentView = createContentView(inflater, sheetView, savedInstanceState);
        if (contentView.getParent() == null) {
            Configuration configuration = activity.getResources().getConfiguration();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSheetWidth(configuration), getSheetHeight(configuration));
            layoutParams.gravity = Gravity.BOTTOM;
            sheetView.addView(contentView, layoutParams);
        }

        this.container.findViewById(ResIds.touchOutside).setOnTouchListener((v, event) -> {
            if (BottomSheetFragment.this.isCancelable()
                    && BottomSheetFragment.this.isResumed()
                    && BottomSheetFragment.this.shouldCancelOnTouchOutside()) {
                BottomSheetFragment.this.dismissAllowingStateLoss();
            }
            return true;
        });

        sheetView.setOnTouchListener((v, event) -> true);

        // 1048576 is the accessibility "dismiss" action
        ViewCompat.setAccessibilityDelegate(sheetView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                if (BottomSheetFragment.this.isCancelable()) {
                    info.a(1048576);
                    info.i0(true);
                } else {
                    info.i0(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == 1048576 && BottomSheetFragment.this.isCancelable()) {
                    BottomSheetFragment.this.dismissAllowingStateLoss();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        return this.container;
    }

    @Override
    public void onDestroyView() {
        if (behavior != null) {
            behavior.removeBottomSheetCallback(bottomSheetCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (behavior != null && isHideable()) {
            behavior.setHideable(cancelable);
        }
    }

    protected void requestDisallowIntercept(boolean request) {
        if (coordinatorLayout != null) {
            coordinatorLayout.requestDisallowInterceptTouchEvent(request);
        }
    }

    @Override
    protected void onLandscapeChanged(boolean isLandscape) {
        super.onLandscapeChanged(isLandscape);
        if (behavior != null) {
            configureBehavior(behavior, isLandscape, true);
        }
    }

    protected void configureBehavior(BottomSheetBehavior behavior, boolean isLandscape, boolean isRestoring) {
        if (!isRestoring) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(Integer.MAX_VALUE);
            behavior.setSkipCollapsed(true);
        }
    }

    @Override
    protected void dismissNow() {
        if (behavior != null && hideOnDismiss && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.dismissNow();
        }
    }

    @Override
    protected final int getContentWidth(Configuration configuration) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final int getContentHeight(Configuration configuration) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
