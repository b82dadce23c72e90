/*
 * Stand-in for the measurement service of Google Analytics for Firebase (its obfuscated c3_2):
 * a(startId) stops the service for that start id and tells whether it stopped, b(intent)
 * completes a wakeful intent. Collection is off: nothing is measured.
 */
package z7;

import android.content.Intent;

public interface c3_2 {
    boolean a(int startId);

    void b(Intent intent);
}
