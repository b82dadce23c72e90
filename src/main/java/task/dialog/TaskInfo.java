package task.dialog;

/**
 * 任务信息接口，定义任务的基本信息
 */
public interface TaskInfo extends TaskSource {
    
    /**
     * 获取任务摘要描述
     *
     * @return 任务摘要
     */
    String getSummary();
}
