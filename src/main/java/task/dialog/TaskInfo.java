package task.dialog;

/**
 * 任务信息接口，定义任务的基本信息
 */
public interface TaskInfo extends TaskSource {
    
    /**
     * 获取任务名称
     *
     * @return 任务名称
     */
    String getName();
}
