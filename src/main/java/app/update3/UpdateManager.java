/*
 * Gives central access to the download key generator and to update checks. A single
 * HashKeyGenerator is created lazily and shared by getKey, getCachedValue and checkUpdate, so all
 * three map a URL to the same cache path.
 */
package app.update3;

import app.download2.DownloadFacade;
import app.download2.DownloadListener;
import app.download2.DownloadRequestBuilder;
import app.download2.UrlConverter;
import app.task.ThreadPools;

public abstract class UpdateManager {

    private static UrlConverter keyGenerator;

    public static String getKey(String url) {
        return getKeyGenerator().convertUrl(url);
    }

    public static UrlConverter getKeyGenerator() {
        // Created on first use; later calls return the same instance.
        if (keyGenerator == null) {
            keyGenerator = new HashKeyGenerator();
        }
        return keyGenerator;
    }

    public static int getCachedValue(String url) {
        return DownloadFacade.createTask(url, getKeyGenerator());
    }

    public static void checkUpdate(String caller, DownloadListener downTaskCallback) {
        // caller names the request, and downTaskCallback receives its events; the request runs on
        // the network image executor.
        DownloadFacade.submit(new DownloadRequestBuilder().setName(caller).setUrlConverter(getKeyGenerator()).setListener(downTaskCallback).setRetryCountAndTag(755, "https://updates.example/player/app_update.xml").setExecutor(ThreadPools.getNetImageExecutor()));
    }
}
