/*
 * Stand-in for an internal future class of the Google Play Billing library, whose field the
 * program's merged helper (app.loader.AppUtils.compareAndSwapField) swaps; nothing builds one here.
 */
package com.google.android.gms.internal.play_billing;

public class x3_2 {
}
