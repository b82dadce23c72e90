/*
 * Error log of the work data store: fail joins its parts into one message under DataKeys.TAG.
 */
package app.workdata;

import android.util.Log;

public final class Log2 {

    public static void fail(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        Log.e(DataKeys.TAG, message.toString());
    }
}
