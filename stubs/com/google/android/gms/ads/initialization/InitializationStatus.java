/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of the Google Mobile
 * Ads SDK: the state of each mediation adapter after initialization. No adapter exists here.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
