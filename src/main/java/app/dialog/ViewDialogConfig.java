/*
 * Dialog parameters carrying a ready-made view and its side margin.
 */
package app.dialog;

import android.view.View;

public final class ViewDialogConfig extends DialogParams {
    public View view;
    public int margin;
}
