package task.dialog;

import android.content.Context;

/**
 * 任务启动器，负责处理权限请求和进度显示
 */
public interface TaskLauncher {
    
    /**
     * 打开权限授权页面
     *
     * @param context 上下文
     * @param taskId  任务ID
     */
    void openAccreditPage(Context context, int taskId);
    
    /**
     * 显示进度对话框
     *
     * @param context 上下文
     * @param taskId  任务ID
     */
    void showProgressDialog(Context context, int taskId, int mode, int count);
}
