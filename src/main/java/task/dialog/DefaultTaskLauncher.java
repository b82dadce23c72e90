/*
 * Default task launcher that opens either the authorisation screen or the progress dialog for a
 * given task id.
 */
package task.dialog;

import android.content.Context;
import android.content.Intent;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.dialog.DialogProgress;

/**
 * 默认的任务启动器实现
 */
public class DefaultTaskLauncher implements TaskLauncher {
    
    @Override
    public void openAccreditPage(Context context, int taskId) {
        Intent intent = new Intent(context, ActivityAccredit.class);
        intent.putExtra("key_task_id", taskId);
        // NEW_TASK is needed because the given context may not be an Activity. Starting an
        // activity from a non-Activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    public void showProgressDialog(Context context, int taskId, int mode, int count) {
        DialogProgress.show(context, taskId, mode, count);
    }
}
