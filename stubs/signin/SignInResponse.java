/*
 * Stand-in for an internal class of Google Play services (sign-in) that R8 moved into this
 * package; it holds only the members the program calls. No account is used.
 */
package signin;

import connection.ConnectionStatus;

public class SignInResponse {
    public connection.ConnectionStatus status;
    public account.AccountResponse accountResponse;
}
