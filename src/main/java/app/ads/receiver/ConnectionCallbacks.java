/*
 * Callback pair reporting a connection becoming available and being lost.
 */
package app.ads.receiver;

public interface ConnectionCallbacks {
    void onConnected();
    void onDisconnected();
}
