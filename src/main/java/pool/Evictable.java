/*
 * A key of a GroupedLinkedMap that can be given back to its key pool: the map calls evict when it
 * already holds an equal key, or when it drops the key's emptied entry.
 */
package pool;

public interface Evictable {
    void evict();
}
