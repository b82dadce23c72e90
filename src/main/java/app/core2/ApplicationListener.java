/*
 * Callback receiving the Application once ActivityTracker.init attaches to it.
 */
package app.core2;

import android.app.Application;

public interface ApplicationListener {
    void onApplicationAttached(Application application);
}
