/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services, which R8
 * moved into this package: the error code of a failed service connection.
 */
package app.connection;

public class ConnectionResult {
    public int errorCode;
}
