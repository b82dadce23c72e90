/*
 * Stand-in for a class of Firebase (com.google.firebase.concurrent, a thread factory's settings)
 * that R8 moved into this package: the priority and the optional StrictMode policy of its threads.
 */
package concurrent;

import android.os.StrictMode;

public class ThreadConfig {
    public int priority;
    public StrictMode.ThreadPolicy policy;
}
