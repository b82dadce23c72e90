/*
 * Groups two static install and removal notification hooks, each taking a context and an action
 * id.
 */
package app.wall;

import android.content.Context;

public abstract class AppWallUtils {
    public static void notifyAppInstalled(Context context, String packageName, int actionId) {

    }

    public static void notifyAppRemoved(Context context, int actionId, int result) {

    }
}
