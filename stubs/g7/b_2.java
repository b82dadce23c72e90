/*
 * Stand-in for the ConnectionResult of Google Play services (its obfuscated g7.b_2), the cause
 * that a Status carries: b is its error code.
 */
package g7;

public final class b_2 {
    public final int b;

    public b_2(int errorCode) {
        this.b = errorCode;
    }
}
