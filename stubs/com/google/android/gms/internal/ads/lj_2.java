/*
 * Stand-in for a Google Mobile Ads SDK callback (its obfuscated lj_2) that fills a message held by
 * a builder wrapper; app.notification.NotificationTheme plays it in the merged code. No ads load
 * here.
 */
package com.google.android.gms.internal.ads;

public interface lj_2 {
    void b(jl_2 wrapper);
}
