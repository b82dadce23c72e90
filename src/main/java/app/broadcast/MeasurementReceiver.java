/*
 * Abstract BroadcastReceiver base that shares one static t5 field across all its subclasses.
 */
package app.broadcast;

import android.content.BroadcastReceiver;

import com.google.android.gms.internal.measurement.t5;

public abstract class MeasurementReceiver extends BroadcastReceiver {
    public static t5 tracker;
}
