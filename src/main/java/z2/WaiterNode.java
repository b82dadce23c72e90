/*
 * A thread waiting on a resolvable future and the next waiter after it, as the merged
 * compare-and-set hooks of app.util3.AppUtils (startThread, putNext, casWaiters) name it.
 */
package z2;

public final class WaiterNode {
    public volatile Thread thread;
    public volatile WaiterNode next;
}
