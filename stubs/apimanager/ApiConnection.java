/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package apimanager;

import connection.ConnectionStatus;

public class ApiConnection {

    public Object handleFailure(ConnectionStatus a0, Object a1) {
        return null;
    }
}
