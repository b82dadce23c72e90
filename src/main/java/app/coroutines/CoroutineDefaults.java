/*
 * DEFAULT_MODE is assigned 0 in a static block, so it is not a compile-time constant, and reading
 * it initializes this class.
 */
package app.coroutines;

public abstract class CoroutineDefaults extends ElementEntry {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
