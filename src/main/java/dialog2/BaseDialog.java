/*
 * Abstract dialog base built on a Context that also registers as its own dismiss listener; its
 * static prepare hook has an empty body.
 */
package dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    protected BaseDialog(Context context) {
        super(context);
    }

    public static void prepare(Activity activity) {
    }
}
