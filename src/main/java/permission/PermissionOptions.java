/*
 * One runtime permission request: the activity asking, the request code the answer comes back
 * with, the permissions, and the optional explanation dialog shown before asking again.
 */
package permission;

import android.app.Activity;

import permissiondialog.PermissionCallback;

public final class PermissionOptions {
    public final Activity activity;
    public final int requestCode;
    public final String[] permissions;
    public final PermissionCallback dialogFactory;

    private PermissionOptions(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.permissions = builder.permissions;
        this.dialogFactory = builder.dialogFactory;
    }

    public static final class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private PermissionCallback dialogFactory;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder withCallback(PermissionCallback dialogFactory) {
            this.dialogFactory = dialogFactory;
            return this;
        }

        public PermissionOptions build() {
            return new PermissionOptions(this);
        }
    }
}
