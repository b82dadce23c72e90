/*
 * Stand-in for a native ad's view holder in the Google Mobile Ads SDK (its obfuscated ve0): the
 * ad's root view (D), its clickable and asset views (zzh, zzi) and their states as JSON (zzn,
 * zzo).
 */
package com.google.android.gms.internal.ads;

import android.view.View;

import org.json.JSONObject;

import java.util.Map;

public interface ve0 {
    View D();

    Map zzh();

    Map zzi();

    JSONObject zzn();

    JSONObject zzo();
}
