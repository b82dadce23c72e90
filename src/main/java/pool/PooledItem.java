/*
 * A pair kept in a pool for reuse (android.support.v4.media.a_2 kind 6); its two references are
 * cleared before it goes back.
 */
package pool;

public final class PooledItem {
    public Object first;
    public Object second;
}
