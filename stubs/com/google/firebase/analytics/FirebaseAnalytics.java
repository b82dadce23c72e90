/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Firebase: the app's analytics
 * events. Collection is off here: events go to the measurement client (a), which keeps and sends
 * nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.q6;
import com.google.android.gms.internal.measurement.w6;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final w6 a = new w6();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.a(new q6(a, null, name, params, false));
    }

    /** The standard event parameters. */
    public static final class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";

        private Param() {
        }
    }
}
