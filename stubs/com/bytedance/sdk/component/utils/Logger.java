/*
 * Stand-in for the log helper of the Pangle ad SDK: writes to the Android log.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
