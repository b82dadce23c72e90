/*
 * Stand-in for the immutable list of the Google Play services flag (Phenotype) code that R8 moved
 * into this package.
 */
package collect;

public abstract class FlagList {

    public abstract boolean isEmpty();

    public abstract FlagIterator flagIterator();
}
