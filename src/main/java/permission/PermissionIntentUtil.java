/*
 * Reads a system property through the getprop command and starts settings activities without
 * throwing. Failures are logged and turned into null or false so callers can choose a fallback.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.util4.IoUtils2;
import util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class PermissionIntentUtil {

    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first output line is returned; a failed exec gives null, and empty output
            // also gives null from readLine.
            return bufferedReader.readLine();
        } catch (IOException e) {
            Logger.error("BaseFloatPermissionAdapter", e);
            return null;
        } finally {
            IoUtils2.closeQuietly(bufferedReader);
            // The process is destroyed on every path, after the reader is closed.
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static boolean openAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return startActivitySafely(context, intent);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // NEW_TASK lets callers pass a non-Activity context; the flag is added to the caller's
            // own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("BaseOpenPermissionActivityAdapter", e);
            return false;
        }
    }

}
