/*
 * Shared values of the pools: the hex digits that keys are written with.
 */
package pool;

public final class PoolUtils {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private PoolUtils() {
    }
}
