/*
 * Stand-in for a callback of the Pangle ad SDK's video cache; only the members the program calls.
 * No ad video is cached here.
 */
package videocache;

public interface VideoCacheListener {
}
