/*
 * Static helper that wraps any two objects in a new kotlin.Pair.
 */
package functional;

public abstract class PairFactory {

    public static final kotlin.Pair pairOf(Object first, Object second) {
        return new kotlin.Pair(first, second) ;
    }
}
