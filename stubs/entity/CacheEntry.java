/*
 * Stand-in for the cached value of a Google Analytics for Firebase measurement flag (R8 moved it
 * here): whether it went stale, and the state of its source (a core.StatusHolder).
 */
package entity;

public class CacheEntry {
    public boolean stale;
    public Object state;
}
