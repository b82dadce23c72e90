/*
 * Receives the events that a session passes on: a kind, a value and the event's extras.
 * ForegroundTask (type 1) delivers one later on the main thread.
 */
package q;

import android.os.Bundle;

public interface SessionCallback {
    void onEvent(int kind, int value, Bundle extras);
}
