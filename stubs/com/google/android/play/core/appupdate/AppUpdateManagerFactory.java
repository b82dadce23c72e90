/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory of Play in-app
 * updates: makes the update manager (which finds no update here).
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
