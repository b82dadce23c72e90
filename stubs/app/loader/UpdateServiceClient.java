/*
 * Stand-in for the client of the Play Store's in-app update service, under the name the
 * program's code gives it: service is the connection to the store's update service, and it stays
 * null here (no Play Store), so every call ends with error -9 (not available) and no update is
 * ever found.
 */
package app.loader;

import android.content.Context;

import app.playcore.PlayLogger;
import billing.service.ServiceManager;

public class UpdateServiceClient {
    public static final PlayLogger logger = new PlayLogger("AppUpdateService");

    public final Context context;
    public final String packageName;
    public ServiceManager service;

    public UpdateServiceClient(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }
}
