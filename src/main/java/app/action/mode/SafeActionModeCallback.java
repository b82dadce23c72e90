/*
 * Wraps an ActionMode.Callback2 so that exceptions thrown by it do not reach the framework. Each
 * method forwards to the wrapped callback inside a try block. When the callback is null or throws
 * an Exception, a fixed fallback is used instead. Only Exception is caught, so Errors still
 * propagate.
 */
package app.action.mode;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.core2.AppLog;

public final class SafeActionModeCallback extends ActionMode.Callback2 {
    /**
     * May be null, and every method checks it before forwarding.
     */
    public final ActionMode.Callback2 callback;

    public SafeActionModeCallback(ActionMode.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (callback != null) {
            try {
                return callback.onCreateActionMode(mode, menu);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
        // The fallback true lets the action mode be created with whatever the menu already holds.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (callback != null) {
            try {
                return callback.onPrepareActionMode(mode, menu);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
        // The fallback false reports that the menu was not updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (callback != null) {
            try {
                return callback.onActionItemClicked(mode, item);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
        // The fallback true reports the click as handled even when the callback failed.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (callback != null) {
            try {
                callback.onDestroyActionMode(mode);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        if (callback != null) {
            try {
                // If the callback throws, outRect keeps whatever values it held at that point.
                callback.onGetContentRect(mode, view, outRect);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
    }
}
