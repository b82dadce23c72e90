/*
 * Stand-in for an action handler of the UMP consent form's script bridge (R8 name e0_2): zza is
 * the executor it runs on, zzb handles an action with its arguments and tells whether it took it.
 * No consent form is shown here.
 */
package com.google.android.gms.internal.consent_sdk;

import org.json.JSONObject;

import java.util.concurrent.Executor;

public interface e0_2 {
    Executor zza();

    boolean zzb(String action, JSONObject args);
}
