/*
 * Opens the progress screen of a running file task, with the task's id, its progress and its
 * total.
 */
package app.widget4;

import android.content.Context;

public interface ProgressLauncher {
    void showProgressDialog(Context context, int taskId, int progress, int total);
}
