/*
 * Connects views with window-inset and navigation-bar handling. It acts only when the parent
 * implements InsetsHost or NavigationBarStyler; otherwise each call does nothing.
 */
package app.color;

import android.app.Activity;
import android.view.View;

import app.insets.InsetsHost;
import app.insets.InsetsViewHolder;
import app.insets.NavigationBarStyler;

public abstract class ViewBinder {

    public static void bindViewsByIds(View parent, int... ids) {
        View[] views = new View[ids.length];
        // With an Activity context, ids are looked up in the whole activity window, not just under
        // parent.
        if (parent.getContext() instanceof Activity) {
            Activity activity = (Activity) parent.getContext();
            for (int i = 0; i < ids.length; i++) {
                views[i] = activity.findViewById(ids[i]);
            }
        } else {
            for (int i = 0; i < ids.length; i++) {
                views[i] = parent.findViewById(ids[i]);
            }
        }
        bindViews(parent, views);
    }

    public static void bindViews(View parent, View... views) {
        // Each view is wrapped in its own InsetsViewHolder, including views whose lookup returned
        // null.
        if (parent instanceof InsetsHost) {
            InsetsHost view = (InsetsHost) parent;
            for (View localView : views) {
                view.attachView(new InsetsViewHolder(localView));
            }
        }
    }

    public static void setNavBarColor(View parent, int color) {
        if (parent instanceof NavigationBarStyler) {
            NavigationBarStyler view = (NavigationBarStyler) parent;
            view.setNavigationBarColor(color);
        }
    }
}
