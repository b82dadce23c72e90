/*
 * The image loader's connectivity watcher (MultiBroadcastReceiver type 13): whether the device was
 * online at the last check, and the listener that restarts unfinished image requests when the
 * connection comes back.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.subtitle.SubtitleTrack;

public final class ConnectionWatcher {
    public boolean isConnected;
    public SubtitleTrack listener;

    /** A missing service or a refused query counts as connected, so requests aren't held back. */
    public static boolean checkConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
