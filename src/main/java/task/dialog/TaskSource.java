package task.dialog;

import android.net.Uri;

/**
 * 任务源接口，定义任务源相关信息和URI管理功能
 */
public interface TaskSource {
    
    /**
     * 获取指定索引的文件URI
     *
     * @param index 文件索引
     * @return 文件URI
     */
    Uri getTaskUri(int index);

    /**
     * 获取任务名称
     *
     * @return 任务名称
     */
    String getName();
}
