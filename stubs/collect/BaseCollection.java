/*
 * Stand-in for the immutable-collection helpers of the Google Play services flag (Phenotype) code
 * that R8 moved into this package: the shared empty array.
 */
package collect;

public abstract class BaseCollection {
    public static final Object[] EMPTY_ARRAY = new Object[0];
}
