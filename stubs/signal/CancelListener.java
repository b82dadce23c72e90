/*
 * Stand-in for the cancel listener of the Google Play services Tasks API (R8 moved it to this
 * package).
 */
package signal;

import android.view.View;

public interface CancelListener {
    void onCancel();



    Object getContentInfo();

    Object createDatabaseConfig(Object state);

    Object getClip2();

    Object applyWindowInsets(View view, Object insets);



    default Object provide() {
        return null;
    }

    int getSource2();

    void handleAction(View view, int position, Object data);

    int getFlags2();

    boolean advancePage(View view);
}
