/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 merged into
 * the program's code; it holds only the members the program calls. No consent form is built here:
 * consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

public class j_2 implements android.app.Application.ActivityLifecycleCallbacks {

    public j_2(l_2 a0, Activity a1) {
    }

    // The form follows no activity here: no consent form is shown.
    @Override
    public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
