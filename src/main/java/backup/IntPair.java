/*
 * Immutable pair of ints with value equality, so it can serve as a hash key.
 */
package backup;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        IntPair anotherPair;
        Class cls;
        // The class must match exactly; any object of another class is unequal even if it holds
        // the same numbers.
        if (obj == null || obj.getClass() != (cls = IntPair.class)) return false;
        anotherPair = (IntPair) obj;
        return this.first == anotherPair.first && this.second == anotherPair.second;
    }

    @Override
    public final int hashCode() {
        // For example, (2, 3) hashes to 2 * 31 + 3 = 65.
        return this.first * 31 + this.second;
    }

}
