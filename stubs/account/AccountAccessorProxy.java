/*
 * Stand-in for an internal class of Google Play services (accounts) that R8 moved into this
 * package; it holds only the members the program calls. No account is used.
 */
package account;

import android.os.IBinder;

public class AccountAccessorProxy extends com.google.android.gms.internal.measurement.j5 implements AccountAccessor {
    public AccountAccessorProxy(IBinder a0, String a1, int a2) {
        super(a0, a1);
    }
}
