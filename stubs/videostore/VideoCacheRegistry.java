/*
 * Stand-in for the Pangle ad SDK's table of running video cache tasks, keyed by video; only the
 * members the program calls. No ad video is cached here.
 */
package videostore;

import java.util.concurrent.ConcurrentHashMap;

public final class VideoCacheRegistry {
    public static final ConcurrentHashMap tasks = new ConcurrentHashMap();

    private VideoCacheRegistry() {
    }
}
