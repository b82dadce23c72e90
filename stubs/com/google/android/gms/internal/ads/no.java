/*
 * Stand-in for the native ad view delegate of the Google Mobile Ads SDK (its obfuscated no): sets
 * the scale type (zzdC) and the media content (zzdE) of the ad's media view. NativeAdView never
 * gets one here.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface no {
    void zzdC(Object scaleType) throws RemoteException;

    void zzdE(Object mediaContent) throws RemoteException;
}
