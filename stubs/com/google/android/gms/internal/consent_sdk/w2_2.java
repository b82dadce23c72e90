/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class w2_2 {
    /** The lock, the ready flag, the stored consent (a) and the form holder (c). */
    public final Object d = new Object();
    public boolean f;
    public final Store a;
    public final n_2 c = new n_2();

    public w2_2(Context context) {
        a = new Store(context.getSharedPreferences("__GOOGLE_FUNDING_CHOICE_SDK_INTERNAL__", Context.MODE_PRIVATE));
    }

    /** The consent values kept on the device. */
    public static final class Store {
        public final SharedPreferences b;

        public Store(SharedPreferences preferences) {
            this.b = preferences;
        }
    }
}
