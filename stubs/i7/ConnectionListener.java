/*
 * Stand-in for the combined connection listener of the Google Play services API framework
 * (ConnectionCallbacks and OnConnectionFailedListener in one), as app.util3.AppUtils.createClient
 * names it; buildClient casts both of its listeners to it.
 */
package i7;

public interface ConnectionListener extends h7.ConnectionCallback, h7.ConnectionFailureListener {
}
