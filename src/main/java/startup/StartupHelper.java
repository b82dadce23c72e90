/*
 * Work done as the process starts, before the Application's onCreate. A WebView keeps its data
 * in one process only, so every process of the app other than the main one (named
 * package:suffix) gives its WebViews a data directory of its own, named after the process.
 */
package startup;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.runtime.ProcessNames;

import util.Logger;

public final class StartupHelper {

    private StartupHelper() {
    }

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = ProcessNames.getCurrentProcessName();
        if (processName != null && !processName.equals(context.getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(ProcessNames.getSafeProcessName());
            } catch (IllegalStateException e) {
                // a WebView of this process is in use already
                Logger.error("StartupHelper", e);
            }
        }
    }
}
