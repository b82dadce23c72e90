/*
 * Stand-in for com.google.android.gms.ads.nonagon.signalgeneration.zzap of the Google Mobile Ads
 * SDK: the signal generator behind the tagging library. It holds the click pinger (C), the
 * pinging switches (D, E), the count of tagged clicks (J), the tag parameter name (M), the tagged
 * hosts and paths (N, O, P, Q) and the signal queue (v). No signals are generated here.
 */
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.android.gms.internal.ads.bu0;
import com.google.android.gms.internal.ads.rw0;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzap {
    public Context b;
    public rw0 C;
    public boolean D;
    public boolean E;
    public final AtomicInteger J = new AtomicInteger();
    public String M;
    public ArrayList N = new ArrayList();
    public ArrayList O = new ArrayList();
    public ArrayList P = new ArrayList();
    public ArrayList Q = new ArrayList();
    public bu0 v;

    /** Whether the uri's host ends with one of hosts and its path holds one of paths. */
    public static boolean G1(Uri uri, List hosts, List paths) {
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        boolean hostMatches = false;
        for (Object suffix : hosts) {
            if (host.endsWith((String) suffix)) {
                hostMatches = true;
                break;
            }
        }
        if (!hostMatches) {
            return false;
        }
        for (Object part : paths) {
            if (path.contains((String) part)) {
                return true;
            }
        }
        return false;
    }

    /** The uri with the query parameter added, unless it has one of that name already. */
    public static Uri J1(Uri uri, String name, String value) {
        if (uri.getQueryParameter(name) != null) {
            return uri;
        }
        return uri.buildUpon().appendQueryParameter(name, value).build();
    }

    public SignalRequest H1(Context context, Object adInfo, String adFormat, Object requestId, Object adRequest, Bundle extras) {
        return new SignalRequest();
    }

    /** A signal request; its future fails at once, as no signals exist here. */
    public static final class SignalRequest {
        public ListenableFuture zza() {
            ResolvableFuture future = ResolvableFuture.create();
            future.setException(new IllegalStateException("No ad signals are available."));
            return future;
        }
    }
}
