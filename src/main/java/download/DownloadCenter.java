/*
 * The set of screens that follow theme downloads: a screen adds its progress callback while it is
 * shown and removes it when it goes, both under lock. The download queue reports each download's
 * status, error and progress to every callback in listeners.
 */
package download;

import java.util.HashSet;

public final class DownloadCenter {
    public static final DownloadCenter registry = new DownloadCenter();

    public final Object lock = new Object();
    public final HashSet listeners = new HashSet();

    public static DownloadCenter getListenerRegistry() {
        return registry;
    }
}
