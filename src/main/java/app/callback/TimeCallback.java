/*
 * Callback contract receiving an Android context and an elapsed time as a long.
 */
package app.callback;

import android.content.Context;

public interface TimeCallback {
    void onElapsed(Context context, long elapsedMillis);
}
