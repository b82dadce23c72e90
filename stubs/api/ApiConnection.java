/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package api;

public class ApiConnection {

    public Object connect() {
        return null;
    }

    public client.ApiClient client;
}
