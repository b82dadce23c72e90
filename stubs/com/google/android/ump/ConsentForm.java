/*
 * Stand-in for com.google.android.ump.ConsentForm of Google's UMP consent SDK: a consent form.
 * None is ever built here (consent is not required).
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onDismissed);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
