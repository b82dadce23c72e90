/*
 * Stand-in for the check helpers of the Google Mobile Ads SDK's media parsers (moved to this
 * package by R8): fail() throws.
 */
package errors;

public class Failures {
    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
