/*
 * Detects phone calls below API level S by listening both for the phone-state broadcast and for
 * telephony call-state callbacks. Either source only re-reads the current call state and passes it
 * to setCallState, which ignores repeats. When both sources report one change, only one
 * notification goes out. The starting state is read through a static helper before the instance is
 * built.
 */
package audiofocus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.util4.LayoutUtils;
import util.Logger;

public class PhoneCallMonitor extends CallStateMonitor {
    private final Context context;
    private final TelephonyManager telephonyManager;

    public PhoneCallMonitor(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        // The telephonyManager field is not yet assigned while super() runs, so the starting state
        // comes from a static lookup.
        super(listener, isInCallNow(context));
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }


    private boolean isInCall() {
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * A failure or a missing TelephonyManager counts as no call, so this lookup cannot stop
     * construction.
     */
    private static boolean isInCallNow(Context context) {
        boolean isInCall = false;
        try {
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                isInCall = manager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
            }
        } catch (Exception ex) {
            Logger.logException(PhoneCallMonitor.class.getSimpleName(), ex);
        }
        return isInCall;
    }

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The state argument is ignored; every non-idle state, ringing or off-hook, counts as
            // a call.
            setCallState(isInCall());
        }
    };


    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            setCallState(isInCall());
        }
    };

    @Override
    protected void startListening() {
        IntentFilter intentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        LayoutUtils.registerReceiverCompat(context, callReceiver, intentFilter, true);
        // If listen throws, the failure is logged and the broadcast receiver alone keeps
        // reporting.
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception ex) {
            Logger.logException(this.getClass().getSimpleName(), ex);
        }
    }

    @Override
    protected void stopListening() {
        context.unregisterReceiver(callReceiver);
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception ex) {
            Logger.logException(this.getClass().getSimpleName(), ex);
        }
    }
}
