/*
 * Tracks whether a phone call is active on releases before Android 12, feeding setState from both
 * a PHONE_STATE broadcast receiver and a PhoneStateListener. Telephony failures are swallowed, so
 * monitoring goes on without call tracking.
 */
package app.audiofocus;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.task.AudioFocusManager;
import app.task.MultiBroadcastReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

public final class CallStateMonitor
extends AudioStateMonitor {
    public final CallStateAdapter phoneListener = new CallStateAdapter(this);
    public final MultiBroadcastReceiver receiver = new MultiBroadcastReceiver(19, this);
    public final Context context;
    public final TelephonyManager telephony;

    public CallStateMonitor(Context context, AudioFocusManager audioFocusManager) {
        super(audioFocusManager, isInCall(context));
        this.context = context;
        this.telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The starting state defaults to not in call; a missing TelephonyManager or an exception
     * while querying leaves it false.
     */
    private static boolean isInCall(Context context) {
        boolean inCall = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getCallState() != 0) {
               inCall = true;
            }
        }
        catch (Exception exception) {
            boolean debug = AppLog.inCompany;
        }
        return inCall;
    }

    @Override
    public void startMonitoring() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        ViewUtils.registerReceiverCompat(this.context, this.receiver, intentFilter);
        try {
            // LISTEN_CALL_STATE
            this.telephony.listen(this.phoneListener, 32);
        }
        catch (Exception exception) {
            boolean debug = AppLog.inCompany;
        }
    }

    @Override
    public void stopMonitoring() {
        // stopMonitoring must follow startMonitoring: unregistering a receiver that was never
        // registered throws IllegalArgumentException, and that is not caught here.
        this.context.unregisterReceiver(this.receiver);
        try {
            // Listening with 0 (LISTEN_NONE) detaches the phone listener.
            this.telephony.listen(this.phoneListener, 0);
        }
        catch (Exception exception) {
            boolean debug = AppLog.inCompany;
        }
    }
}
