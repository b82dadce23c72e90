/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

public class l1_2 {
    public final int code;
    public final String message;

    public l1_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The form error to report: this code and message. */
    public Object a() {
        return this;
    }
}
