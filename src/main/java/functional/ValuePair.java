/*
 * Two values kept together, first and second, as PairFactory.pairOf makes them.
 */
package functional;

public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
