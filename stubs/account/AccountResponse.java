/*
 * Stand-in for an internal class of Google Play services (accounts) that R8 moved into this
 * package; it holds only the members the program calls. No account is used.
 */
package account;

public class AccountResponse {
    public connection.ConnectionStatus status;
    public android.os.IBinder binder;
}
