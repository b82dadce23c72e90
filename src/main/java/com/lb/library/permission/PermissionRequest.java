/*
 * Builds and launches a request that opens AppSettingsDialogHolderActivity for a result. The
 * Builder collects an activity, a callback and a request code, and build() fills in defaults for
 * any that are missing. The private constructor binds the target and derives a Context from an
 * Activity, a support Fragment or a framework Fragment. launch() then creates the intent from that
 * context and this request and starts it through whichever target type was bound, so the result
 * comes back to that target with the stored request code.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import dialog.MessageDialog2;

import uc.ActivityPermissionCallback;
import permissiondialog.PermissionCallback;

public class PermissionRequest {
    private Object target;
    private Context context;

    private final PermissionCallback callback;
    private final int requestCode;
    private final int flags;

    private void bindTarget(Object target) {
        this.target = target;

        if (target instanceof Activity) {
            context = (Activity) target;
            return;
        }

        if (target instanceof Fragment) {
            // A support Fragment that is not attached returns null here, leaving the context null
            // for launch.
            context = ((Fragment) target).getContext();
            return;
        }

        if (target instanceof android.app.Fragment) {
            context = ((android.app.Fragment) target).getActivity();
            return;
        }

        // Any other target type fails during construction, so startRequest can rely on one of its
        // three branches matching.
        throw new IllegalStateException("Unknown object: " + target);
    }

    private void startRequest(Intent intent) {
        if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, requestCode);
            return;
        }

        if (target instanceof Fragment) {
            ((Fragment) target).startActivityForResult(intent, requestCode);
            return;
        }

        if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).startActivityForResult(intent, requestCode);
            return;
        }
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    /**
     * Package-private, so only classes in this package can read the flags.
     */
    int getFlags() {
        return flags;
    }

    public void launch() {
        // The intent is built from the Context captured in bindTarget.
        startRequest(AppSettingsDialogHolderActivity.createIntent(context, this));
    }

    private PermissionRequest(Object target, PermissionCallback callback, int requestCode, int flags) {
        bindTarget(target);
        this.callback = callback;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    public static class Builder {
        private final Object target;
        private final Context context;
        private PermissionCallback callback;
        /**
         * A value of -1 means no code was chosen; build replaces any value of zero or less with
         * the default.
         */
        private int requestCode = -1;
        private boolean newTaskFlag = false;

        public Builder(Activity activity) {
            target = activity;
            context = activity;
        }

        public PermissionRequest build() {
            if (callback == null) {
                // With no callback given, build creates a default ActivityPermissionCallback that
                // uses a message builder made from the same context.
                callback = new ActivityPermissionCallback(context, MessageDialog2.MessageBuilder.create(context));
            }
            // Fall back to the default request code when none was set
            if (requestCode <= 0) {
                requestCode = 16061;
            }
            // Example: with newTaskFlag true the flags are FLAG_ACTIVITY_NEW_TASK, and otherwise
            // they are 0.
            return new PermissionRequest(target, callback, requestCode, newTaskFlag ? Intent.FLAG_ACTIVITY_NEW_TASK : 0);
        }

        public Builder withFactory(MessageDialog2.MessageBuilder messageBuilderFactory) {
            // This replaces any callback set earlier; whichever of this method and withCallback
            // runs last decides the callback.
            callback = new ActivityPermissionCallback(context, messageBuilderFactory);
            return this;
        }

        public Builder withCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}
