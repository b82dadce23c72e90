/*
 * What a permission rationale dialog is built from: the callback that builds the dialog, and the
 * permissions and request code that its allow button asks the system for.
 */
package rationale;

import permissiondialog.PermissionCallback;

public class RationaleDialogFactory {
    public final PermissionCallback builder;
    public final String[] permissions;
    public final int requestCode;

    public RationaleDialogFactory(PermissionCallback builder, String[] permissions, int requestCode) {
        this.builder = builder;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }
}
