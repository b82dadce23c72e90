/*
 * Shows a spinner progress dialog with a fixed message: the first call creates and shows it, and
 * later calls either dismiss it once gress equals task or update its progress.
 */
package app.video.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import util.Logger;

import task.dialog.DefaultTaskLauncher;

public class ProgressTask extends DefaultTaskLauncher {
    ProgressDialog progressDialog;
    private String message;

    public ProgressTask(String message) {
        this.message = message;
    }

    private String getMessage() {
        return message;
    }

    @Override
    public void showProgressDialog(Context context, int total, int gress, int task) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The maximum comes from the first call's task value only.
                progressDialog.setMax(task);
                progressDialog.setMessage(getMessage());
                progressDialog.show();
            } else {
                if (gress == task) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.setProgress(gress);
                }
            }
        } catch (Exception e) {
            // Any exception from building, showing, updating or dismissing the dialog is
            // swallowed, and printed only when Logger.DEBUG is set.
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
