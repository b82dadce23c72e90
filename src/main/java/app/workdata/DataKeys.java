/*
 * Log tag of the key-value data that work requests carry (VideoPreferences.putAllValues).
 */
package app.workdata;

public final class DataKeys {
    public static final String TAG = "Data";
}
