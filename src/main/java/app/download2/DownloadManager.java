package app.download2;

public interface DownloadManager {
    
    /**
     * 订阅下载事件
     * 
     * @param listener 下载监听
     */
    void addListener(DownloadListener listener);

    /**
     * 取消订阅
     * 
     * @param listener 下载监听
     */
    void removeListener(DownloadListener listener);

    void cancelAll();

    int createTask(String tag, String url, UrlConverter converter);

    /**
     * 添加下载任务
     * 
     * @param download 下载请求
     */
    void submit(DownloadRequest download);
    
    /**
     * 将监听者与下载任务绑定
     * 
     * @param url    任务的url
     * @param name   下载任务的名称，可为空
     * @param listener 下载进度监听	
     */
    void bindListener(String url, String name, DownloadListener listener);

    void cancel(String url);

    void onProgress(String url, long total, long bytes);

    void onPreciseProgress(String url, long total, long bytes);

    void onError(String url, int error);

    void onStatusChanged(String url, int state);

    void onStart(String url);
}
