/*
 * Callbacks for delivering loaded media items, showing a request-coded dialog, handling dismissal,
 * and requesting confirmation whose outcome returns through ResultCallback's request code.
 */
package app.billing;

import android.app.Activity;

import java.util.List;

public interface MediaActionListener {
    void onItemsLoaded(List mediaItems);

    void showDialog(Activity activity, String title, String message, int requestCode);

    void onDismiss();

    void requestConfirm(boolean flag, ResultCallback listener);

    interface ResultCallback {
        void onResult(int requestCode);
    }
}
