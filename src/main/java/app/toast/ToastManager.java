/*
 * Shows toasts as text views inside the activity's content FrameLayout instead of system toasts.
 * show switches to the main thread, reuses a child with the same id or makes one, applies the
 * style, then the location, and schedules a ToastRefresher to remove the view after the duration.
 * hideById removes such a view early.
 */
package app.toast;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import app.task.ThreadPools;

import util.DensityUtils;
import util.MainThreadExecutor;
import app.util4.ViewUtils;

public abstract class ToastManager {
    public static void hide(Activity activity) {
        hideById(activity, ToastIds.toastViewId);
    }

    /**
     * Does nothing unless the content view is a FrameLayout. Any child with that id is assumed to
     * be an OrientationTextView.
     */
    public static void hideById(Activity activity, int viewId) {
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView instanceof FrameLayout) {
            FrameLayout parent = (FrameLayout) rootView;

            OrientationTextView existingView = null;
            int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View childView = parent.getChildAt(i);

                int childId = childView.getId();
                if (childId == viewId) {
                    existingView = (OrientationTextView) childView;
                    break;
                }
            }

            if (existingView != null)
                ViewUtils.removeFromParent(existingView);
        }
    }

    /**
     * A new view is only created here; show adds it to the parent. ToastTextStyle.apply later sets
     * its own padding.
     */
    private static OrientationTextView obtainView(Activity activity, FrameLayout parent, int viewId) {
        OrientationTextView toast = null;
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View childView = parent.getChildAt(i);
            if (childView.getId() == viewId) {
                toast = (OrientationTextView) childView;
                break;
            }
        }

        if (toast == null) {
            toast = new OrientationTextView(activity);
            toast.setId(viewId);
            toast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            int paddingH = DensityUtils.dpToPx(activity, 12f);
            int paddingV = DensityUtils.dpToPx(activity, 4f);
            toast.setPadding(paddingH, paddingV, paddingH, paddingV);
        }

        return toast;
    }

    public static void show(final ToastBuilder builder) {
        // Views may only be touched on the main thread, so the call is posted there unchanged.
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    show(builder);
                }
            });
            return;
        }

        if (builder.getActivity().isFinishing() || builder.getActivity().isDestroyed())
            return;

        View rootView = builder.getActivity().findViewById(android.R.id.content);
        if (rootView instanceof FrameLayout) {
            FrameLayout parent = (FrameLayout) rootView;

            OrientationTextView toast = obtainView(builder.getActivity(), parent, builder.getViewId());
            // The text is set before the style and the location, so the measurement in layoutFor
            // sees the new text.
            toast.setText(builder.getText());

            ToastStyle style = builder.getStyle();
            style.apply(toast);

            ToastLocation location = builder.getLocation();
            LayoutParams toastLayoutParams = location.layoutFor(parent, toast);
            // A view that is already on screen just gets the new params, because adding a view
            // that has a parent throws.
            if (toast.getParent() == null)
                parent.addView(toast, toastLayoutParams);
            else
                toast.setLayoutParams(toastLayoutParams);

            // Keeps one refresher per view, stored as a tag under the view id.
            ToastRefresher toastRefresher = (ToastRefresher) toast.getTag(builder.getViewId());
            if (toastRefresher == null) {
                toastRefresher = new ToastRefresher(toast);
                toast.setTag(builder.getViewId(), toastRefresher);
            }

            // Cancels any pending removal, so showing again restarts the timer: a toast shown at 0
            // ms and again at 1500 ms with 2000 ms is removed at 3500 ms.
            toast.removeCallbacks(toastRefresher);
            toast.postDelayed(toastRefresher, builder.getDuration());
        }
    }
}
