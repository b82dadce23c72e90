/*
 * Process-wide registry that keeps one ConfigTask per config id. start cancels any task under the
 * same id before executing and storing the new one. Tasks remove themselves through removeTask,
 * which does the removal on the main thread.
 */
package onlineconfig;

import app.task.ThreadPools;

import util.MainThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigManager {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built
     * instance.
     */
    private static volatile OnlineConfigManager instance;
    private final Map tasks;

    private OnlineConfigManager() {
        tasks = new HashMap();
    }

    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (OnlineConfigManager.class) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    public void cancel(String id) {
        ConfigTask task = (ConfigTask) tasks.get(id);
        if (task != null) {
            task.cancel();
        }
    }

    public void start(OnlineConfig config) {
        // The previous task under the id is cancelled, which suppresses its callbacks, and the new
        // task takes its map slot.
        ConfigTask task = (ConfigTask) tasks.get(config.getId());
        if (task != null) {
            task.cancel();
        }
        task = new ConfigTask(config);
        task.execute();
        tasks.put(config.getId(), task);
    }

    void removeTask(final String id) {
        // Calls from other threads are reposted, so this method removes map entries only on the
        // main thread.
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    removeTask(id);
                }
            });
            return;
        }
        tasks.remove(id);
    }
}
