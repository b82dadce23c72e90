/*
 * Reads a start page's ad result: a result above zero counts as positive (an ad was shown there).
 */
package format;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isPositive(int result) {
        return result > 0;
    }
}
