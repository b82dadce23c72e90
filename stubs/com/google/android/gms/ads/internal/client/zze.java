/*
 * Stand-in for com.google.android.gms.ads.internal.client.zze of the Google Mobile Ads SDK: the
 * parcel form of an ad error (code, message, domain, cause).
 */
package com.google.android.gms.ads.internal.client;

import android.os.IBinder;

import com.google.android.gms.ads.AdError;

public final class zze {
    public final int zza;
    public final String zzb;
    public final String zzc;
    public final zze zzd;
    public final IBinder zze;

    public zze(int code, String message, String domain, zze cause, IBinder binder) {
        this.zza = code;
        this.zzb = message;
        this.zzc = domain;
        this.zzd = cause;
        this.zze = binder;
    }

    public final AdError zza() {
        return new AdError(zza, zzb, zzc, zzd == null ? null : zzd.zza());
    }
}
