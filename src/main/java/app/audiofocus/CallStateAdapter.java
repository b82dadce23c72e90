/*
 * Relays telephony call state callbacks to its CallStateMonitor.
 */
package app.audiofocus;

import android.telephony.PhoneStateListener;

public final class CallStateAdapter extends PhoneStateListener {
     public final CallStateMonitor owner;

    public CallStateAdapter(CallStateMonitor callStateMonitor) {
        this.owner = callStateMonitor;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        CallStateMonitor callStateMonitor = this.owner;
        // The call state is read again from TelephonyManager instead of using the state argument;
        // any value other than idle (0) counts as in call.
        boolean inCall = callStateMonitor.telephony.getCallState() != 0;
        callStateMonitor.setState(inCall);
    }
}
