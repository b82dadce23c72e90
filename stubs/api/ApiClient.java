/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package api;

import account.AccountAccessor;

public class ApiClient {

    public boolean requiresSignIn() {
        return false;
    }

    public Object getRemoteService(AccountAccessor a0, Object a1) {
        return null;
    }

    public Object getDefaultScopes() {
        return null;
    }

    public Object disconnect(String a0) {
        return null;
    }
}
