/*
 * Abstract dialog base; its NONE constant is the view id the theme appliers skip.
 */
package ads.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class AdExitDialogBase extends Dialog implements DialogInterface.OnDismissListener {
  public static final int NONE = 0;

  protected AdExitDialogBase(Context context) {
    super(context);
  }
}
