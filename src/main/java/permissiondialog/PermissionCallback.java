/*
 * Builds the dialog that explains a permission request: the first explanation, or (isAgain) the
 * one shown after the user refused, with the allow and cancel button handlers.
 */
package permissiondialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public interface PermissionCallback {
    Dialog createDialog(Activity activity, boolean isAgain, DialogInterface.OnClickListener onAllowListener,
                        DialogInterface.OnClickListener onCancelListener);
}
