/*
 * One of the roles R8 merged under this name. Kind 19 (AppUtils.getSharedInstance) is the app
 * wall's shared download manager: it keeps the application, the two gift-list configs of the
 * assets (pop.properties for the app list in primaryDb, pop_game.properties for the game list in
 * secondaryDb) and the request key that LoadThread reads; search (TaskRunnable3 case 8) follows a
 * download tag with a callback through the download queue, and release (the theme screen closing)
 * takes back every callback it handed over. Kind 15 (AppStore.buildGraph) is the transport
 * runtime's work-initializer provider: it keeps the executor, store, scheduler and guard providers
 * it is made from, and get hands out a WorkInitializer.
 */
package v2;

import android.app.Application;

import java.util.HashSet;

import app.common.ProgressCallback;
import app.core2.ActivityTracker;
import app.provider.ValueProvider;
import app.queue.DownloadQueue;
import init.WorkInitializer;
import storage.PathUtils;

public final class IndexBarController implements ValueProvider {
    public final int kind;
    public Object context;
    public Object primaryDb;
    public Object secondaryDb;
    /** The app's package name, which LoadThread sends with each gift request. */
    public Object key;
    /** Tags that search handed a callback for. */
    public final HashSet tags = new HashSet();
    public Object[] providers;

    public IndexBarController(int kind) {
        this.kind = kind;
        Application application = ActivityTracker.getInstance().getApplication();
        this.context = application;
        if (application != null) {
            this.primaryDb = PathUtils.loadProperties(application, "pop.properties");
            this.secondaryDb = PathUtils.loadProperties(application, "pop_game.properties");
            this.key = application.getPackageName();
        }
    }

    public IndexBarController(Object executor, Object store, Object scheduler, Object guard, int kind) {
        this.kind = kind;
        this.providers = new Object[]{executor, store, scheduler, guard};
    }

    @Override
    public Object get() {
        return new WorkInitializer();
    }

    /** Hands the download followed under tag to callback; it hears the state so far. */
    public void search(String tag, ProgressCallback callback) {
        synchronized (tags) {
            tags.add(tag);
        }
        DownloadQueue.getInstance().addDownloadListener(tag, callback);
    }

    /** Takes back the callbacks of every tag search was given; the downloads go on. */
    public void release() {
        synchronized (tags) {
            for (Object tag : tags) {
                DownloadQueue.getInstance().addDownloadListener((String) tag, null);
            }
            tags.clear();
        }
    }
}
