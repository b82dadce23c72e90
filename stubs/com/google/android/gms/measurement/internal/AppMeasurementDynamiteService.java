/*
 * Stand-in for com.google.android.gms.measurement.internal.AppMeasurementDynamiteService of
 * Firebase analytics: a, the measurement service it fronts. Collection is off.
 */
package com.google.android.gms.measurement.internal;

import app.measurement.AppMeasurement;

public class AppMeasurementDynamiteService {
    public AppMeasurement a;
}
