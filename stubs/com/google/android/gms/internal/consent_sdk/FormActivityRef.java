/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK: the activity a
 * consent form is shown over. No consent form is built here: consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

public class FormActivityRef {

    public Activity a;
}
