/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package client;

import android.content.Context;

public class ClientSingleton {

    public static ClientSingleton instance;

    public ClientSingleton(Context a0) {
    }
}
