package dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    protected BaseDialog() {
        super(null);
    }

    public static void prepare(Activity activity) {
    }
}
