/*
 * Stand-in for the connection failure listener of the Google Play services API framework
 * (OnConnectionFailedListener), as app.util3.AppUtils.buildClient names it. Nothing connects here.
 */
package h7;

public interface ConnectionFailureListener {
}
