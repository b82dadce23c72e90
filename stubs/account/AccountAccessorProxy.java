/*
 * Stand-in for an internal class of Google Play services (accounts) that R8 moved into this
 * package; it holds only the members the program calls. No account is used.
 */
package account;

import android.os.IBinder;

public class AccountAccessorProxy {

    public AccountAccessorProxy(IBinder a0, String a1, int a2) {
    }
}
