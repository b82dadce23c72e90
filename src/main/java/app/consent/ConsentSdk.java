/*
 * Hides the consent platform behind plain callbacks. The flow is an info update, then a form load,
 * then a show. Each step reports failure as an error code and message, and the loaded form travels
 * as an opaque Object.
 */
package app.consent;

import android.app.Activity;

interface ConsentSdk {

    interface DismissCallback {
        void onDismissed(boolean hasError, int errorCode, String errorMessage);
    }

    interface ErrorCallback {
        void onError(int errorCode, String errorMessage);
    }

    interface FormLoadCallback {
        void onLoaded(Object formObject);
    }

    boolean canRequestAds2(Activity activity);

    int getConsentStatus2(Activity activity);

    boolean isFormAvailable(Activity activity);

    void loadForm(Activity activity, FormLoadCallback onLoaded, ErrorCallback onError);

    void requestConsentUpdate(Activity activity, ConsentOptions option, Runnable onSuccess, ErrorCallback onError);

    void showForm(Object formObject, Activity activity, DismissCallback onDismissed);
}
