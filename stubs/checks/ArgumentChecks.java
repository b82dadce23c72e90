/*
 * Stand-in for the argument checks of the Google Play services flag (Phenotype) code that R8 moved
 * into this package.
 */
package checks;

public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
