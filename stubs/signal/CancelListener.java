/*
 * Stand-in for the cancel listener of the Google Play services Tasks API (R8 moved it to this
 * package). Only onCancel is the listener's own; the other members are roles of the classes that
 * implement it, empty by default.
 */
package signal;

import android.view.View;

public interface CancelListener {
    void onCancel();



    default Object getContentInfo() { return null; }

    default Object createDatabaseConfig(Object state) { return null; }

    default Object getClip2() { return null; }

    default Object applyWindowInsets(View view, Object insets) { return null; }



    default Object provide() {
        return null;
    }

    default int getSource2() { return 0; }

    default void handleAction(View view, int position, Object data) { }

    default int getFlags2() { return 0; }

    default boolean advancePage(View view) { return false; }
}
