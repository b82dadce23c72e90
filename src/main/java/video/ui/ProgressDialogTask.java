/*
 * Shows a spinner-style progress dialog with a fixed message. The first call builds and shows it,
 * and later calls either update its progress or dismiss it once current equals total. The dialog
 * is kept in a field, so every call on one instance acts on the same dialog.
 */
package video.ui;

import android.app.ProgressDialog;
import android.content.Context;

import app.core2.AppLog;
import app.widget4.MultiRoleHandler;

public final class ProgressDialogTask extends MultiRoleHandler {
    public final String message;
    public ProgressDialog progressDialog;

    public ProgressDialogTask(String message) {
        super(29);
        this.message = message;
    }

    @Override
    public void showProgressDialog(Context context, int threadPoolType, int current, int total) {
        try {
            if (progressDialog == null) {
                // The first call only creates and shows the dialog; the current value passed with
                // it is not applied as progress.
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMax(total);
                progressDialog.setMessage(this.message);
                progressDialog.show();
            } else if (current == total) {
                progressDialog.dismiss();
            } else {
                progressDialog.setProgress(current);
            }

        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
        }
    }
}
