/*
 * Static helpers for Android views: enlarging touch targets, walking ancestors and descendants,
 * running one-shot pre-draw callbacks, and setting visibility, touch, background, enabled and
 * selected state. The recursive setters and traverseViews walk ViewGroup children in the same way,
 * and a caller-supplied interface decides which subtrees are skipped. Several helpers fill
 * single-slot listeners or delegates on a view, so each call overrides whatever was set there
 * before.
 */
package app.util4;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.LinkedList;
import java.util.List;

public abstract class ViewUtils {

    public static void expandTouchArea(View view, int padding) {
        if (view == null || view.getParent() == null) {
            return;
        }
        View parentView = (View) view.getParent();
        // The task is posted so the hit rect is read after the pending layout pass. For example,
        // bounds (10,10,50,50) with padding 8 become (2,2,58,58). The parent holds only one
        // TouchDelegate, so this replaces any earlier one.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect hitRect = new Rect();
                view.getHitRect(hitRect);
                hitRect.left -= padding;
                hitRect.top -= padding;
                hitRect.right += padding;
                hitRect.bottom += padding;
                parentView.setTouchDelegate(new TouchDelegate(hitRect, view));
            }
        });
    }

    public static Object findParentOfType(View view, Class type) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) {
                return parent;
            }
            ViewParent next = parent.getParent();
            // A parent that reports itself as its own parent would loop forever, so the walk stops
            // there and returns null.
            if (parent == next) {
                return null;
            }
            parent = next;
        }
        return null;
    }

    public static boolean isGone(View view) {
        return (view.getVisibility() == View.GONE);
    }

    public static boolean isRtl(View view) {
        return (View.LAYOUT_DIRECTION_RTL == view.getLayoutDirection());
    }

    public static boolean isVisible(View view) {
        return (view.getVisibility() == View.VISIBLE);
    }

    /**
     * Views are visited in depth-first pre-order, because children are inserted at the front in
     * their own order. A root A with children B (holding C) and D yields A, B, C, D.
     */
    public static void traverseViews(View view, ViewVisitor visitor) {
        List queue = new LinkedList();
        queue.add(view);
        while (!queue.isEmpty()) {
            View v = (View) queue.remove(0);
            if (v instanceof ViewGroup) {
                // A true return for a group skips its whole subtree, and the return value for a
                // leaf is ignored.
                if (visitor.visit(v, true)) {
                    continue;
                }
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); ++i) {
                    queue.add(i, group.getChildAt(i));
                }
                continue;
            }
            visitor.visit(v, false);
        }
    }

    public static void onNextPreDraw(View view, Runnable action) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // If the observer is already dead, the action never runs.
        if (!observer.isAlive()) {
            return;
        }
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The observer is fetched again because the one captured at registration may no
                // longer be alive when this fires.
                ViewTreeObserver vto = view.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.removeOnPreDrawListener(this);
                }
                action.run();
                // Returning false cancels the current draw pass after the action has run.
                return false;
            }
        });
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The blocking listener consumes every touch event before the view's own handling. Unblocking
     * clears the listener slot, including a listener set elsewhere.
     */
    public static void setTouchBlocking(View view, boolean blocked) {
        if (blocked) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            view.setOnTouchListener(null);
        }
    }

    public static void tintBackground(View view, int color) {
        Drawable background = view.getBackground();
        // With no background nothing changes; otherwise the drawable returned by
        // DrawableCompat.wrap, after DrawableCompat.setTint with the color, replaces the original.
        if (background != null) {
            background = DrawableCompat.wrap(background);
            DrawableCompat.setTint(background, color);
            setBackgroundDrawable(view, background);
        }
    }

    public interface ViewVisitor {
        boolean visit(View view, boolean isViewGroup);
    }

    public static void setBackgroundDrawable(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setBackground(View view, Drawable background) {
        setBackgroundDrawable(view, background);
    }

    public static void setEnabledAll(View view, boolean enabled) {
        setEnabledRecursive(view, enabled, null);
    }

    public static void setEnabledRecursive(View view, boolean enabled, ViewPredicate predicate) {
        // The predicate spares only the root itself from the change, and its children are still
        // walked. For a child, a true result skips that child and its entire subtree.
        if (predicate == null || !predicate.test(view)) {
            view.setEnabled(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                if (predicate == null || !predicate.test(child)) {
                    setEnabledRecursive(child, enabled, predicate);
                }
            }
        }
    }

    /**
     * Receives each view as an Object, and a true result means the view is left alone.
     */
    public interface ViewPredicate {
        boolean test(Object view);
    }

    public static void setSelectedAll(View view, boolean selected) {
        setSelectedRecursive(view, selected, null);
    }

    public static void setSelectedRecursive(View view, boolean selected, ViewPredicate predicate) {
        // Follows the same rules as setEnabledRecursive, applied to the selected state.
        if (predicate == null || !predicate.test(view)) {
            view.setSelected(selected);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                if (predicate == null || !predicate.test(child)) {
                    setSelectedRecursive(child, selected, predicate);
                }
            }
        }
    }
}
