/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK: the times at which
 * a consent form was shown. No consent form is built here: consent is not required.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public class LoadTimes {

    public final AtomicReference h = new AtomicReference(new ArrayDeque());
}
