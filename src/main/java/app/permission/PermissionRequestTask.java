/*
 * One permission request as handed to the permission helper: who asks (the holder of the activity
 * or fragment), the permissions, the request code the answer comes back with, and the callback
 * that explains the request when the system says an explanation is due.
 */
package app.permission;

import app.ads.TypedHolder;
import permissiondialog.PermissionCallback;

public class PermissionRequestTask {
    public final TypedHolder holder;
    public final String[] permissions;
    public final int requestCode;
    public final PermissionCallback callback;

    public PermissionRequestTask(TypedHolder holder, String[] permissions, int requestCode, PermissionCallback callback) {
        this.holder = holder;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.callback = callback;
    }
}
