/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package apimanager;

public class SignInCoordinator {
    public com.google.android.gms.internal.ads.u0_2 callbacks;
    public Client client;
    public java.util.Set scopes;

    /** The sign-in client. */
    public static class Client {
        public void disconnect() {
        }
    }
}
