/*
 * Offers a key that the view tree left unhandled (before API 28) to the unhandled-key listeners
 * under a root, deepest view first; the view that takes a key down is kept in the root's
 * UnhandledKeyTag so it gets the key up too. viewMap marks the views that hold a tracked view.
 */
package compat;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import audio.mp3.music.player.R;

/**
 * Below API 28, a key down rebuilds viewMap from trackedViews and every ancestor of each, then
 * stores it in the root's tag. Down and up keys then walk only the marked views, children before
 * their parent. The first listener that returns true stops the walk. Its view is stored in
 * capturedKeys under the key code for non-modifier downs. The result tells whether any listener
 * took the key.
 */
public final class InsetsHelper {
    /**
     * A single static map for all roots, cleared on each key down. Weak keys let views that are
     * gone drop out.
     */
    public static final WeakHashMap viewMap = new WeakHashMap();

    private InsetsHelper() {
    }

    public static boolean dispatchUnhandledKey(View root, KeyEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        UnhandledKeyTag tag = (UnhandledKeyTag) root.getTag(R.id.tag_unhandled_key_event_manager);
        if (tag == null) {
            tag = new UnhandledKeyTag();
            root.setTag(R.id.tag_unhandled_key_event_manager, tag);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only a down rebuilds the map; other actions walk the map built at the last down.
            viewMap.clear();
            for (int i = UnhandledKeyTag.trackedViews.size() - 1; i >= 0; i--) {
                View view = (View) ((WeakReference) UnhandledKeyTag.trackedViews.get(i)).get();
                // A collected view gives null, so the loop is skipped. Marking stops at the first
                // parent that is not a View.
                for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
                    viewMap.put(v, Boolean.TRUE);
                }
            }
            tag.listenerViews = viewMap;
        }
        View consumer = dispatchInOrder(root, event);
        if (consumer != null && event.getAction() == KeyEvent.ACTION_DOWN && !KeyEvent.isModifierKey(event.getKeyCode())) {
            if (tag.capturedKeys == null) {
                tag.capturedKeys = new SparseArray();
            }
            // A later down of the same key code replaces the stored view.
            tag.capturedKeys.put(event.getKeyCode(), new WeakReference(consumer));
        }
        return consumer != null;
    }

    private static View dispatchInOrder(View view, KeyEvent event) {
        // An unmarked view has no listening view beneath it, so its subtree is skipped.
        if (!viewMap.containsKey(view)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked last first, so the child drawn on top is offered the key before
            // the others.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View consumer = dispatchInOrder(group.getChildAt(i), event);
                if (consumer != null) {
                    return consumer;
                }
            }
        }
        ArrayList listeners = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
        if (listeners != null) {
            // The newest listener is asked first.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (((ViewCompat.OnUnhandledKeyEventListenerCompat) listeners.get(i)).onUnhandledKeyEvent(view, event)) {
                    return view;
                }
            }
        }
        return null;
    }
}
