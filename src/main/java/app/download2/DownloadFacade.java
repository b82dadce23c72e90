/*
 * Static entry point that lazily creates one shared manager, an app.download.DownloadManager, and
 * forwards each listener, task and cancel call to it.
 */
package app.download2;

public abstract class DownloadFacade {
    private static volatile DownloadManager manager;

    public static void addListener(DownloadListener listener) {
        getInstance().addListener(listener);
    }

    /**
     * Double-checked locking on the class; the volatile field makes the fully built manager
     * visible to threads that skip the lock.
     */
    public static DownloadManager getInstance() {
        if (manager == null) {
            synchronized (DownloadFacade.class) {
                if (manager == null) {
                    manager = new app.download.DownloadManager();
                }
            }
        }
        return manager;
    }

    public static void bindListener(String url, DownloadListener listener) {
        bindListener(url, null, listener);
    }

    public static void bindListener(String url, String name, DownloadListener listener) {
        getInstance().bindListener(url, name, listener);
    }

    public static void submit(DownloadRequest download) {
        getInstance().submit(download);
    }

    /**
     * The url is passed as both the tag and the url.
     */
    public static int createTask(String url, UrlConverter converter) {
        return getInstance().createTask(url, url, converter);
    }

    public static void removeListener(DownloadListener listener) {
        getInstance().removeListener(listener);
    }

    public static void cancelAll() {
        // Skips creation when no manager exists yet, so cancelling before any other call builds
        // nothing.
        if (manager != null) {
            getInstance().cancelAll();
        }
    }
}
