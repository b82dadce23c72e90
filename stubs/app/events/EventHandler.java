/*
 * Stand-in for the connection-failure listener of the Google Play services API client that R8
 * moved into this package; no service is connected, so it is never called.
 */
package app.events;

import connection.ConnectionStatus;

public interface EventHandler {
    void onConnectionFailed(ConnectionStatus status);
}
