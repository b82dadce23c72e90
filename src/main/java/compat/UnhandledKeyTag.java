/*
 * The unhandled-key state that a root view keeps in its tag before API 28: the views that hold a
 * view with unhandled-key listeners (listenerViews), the view that took each key down
 * (capturedKeys, by key code) and the last event seen. trackedViews lists the views with such
 * listeners.
 */
package compat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import android.util.SparseArray;

public final class UnhandledKeyTag {
    public static final ArrayList trackedViews = new ArrayList();
    public WeakHashMap listenerViews;
    public SparseArray capturedKeys;
    public WeakReference lastEvent;
}
