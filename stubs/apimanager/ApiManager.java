/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package apimanager;

public class ApiManager {
    public final java.util.Map<Object, Object> connections = new java.util.concurrent.ConcurrentHashMap<>();
}
