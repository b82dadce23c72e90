/*
 * Stand-in for a class of Play Core: only the members the program calls. Nothing is reported.
 */
package com.google.android.play.core.hsdp.service;

import android.content.Context;

public class HsdpDeepLinkServiceFactory {

    /** Makes the deep-link service for the context: none is available here. */
    public static Object _lambda$createInternal$0(Context context, boolean bindService) {
        return null;
    }

    /** The deep-link service made lazily for the context: none is available here. */
    public static Object _lambda$createInternal$1(Context context) {
        return null;
    }
}
