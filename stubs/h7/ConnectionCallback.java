/*
 * Stand-in for the connection callbacks of the Google Play services API framework
 * (ConnectionCallbacks), as app.util3.AppUtils.buildClient names them. Nothing connects here.
 */
package h7;

public interface ConnectionCallback {
}
