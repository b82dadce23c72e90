/*
 * Stand-in for a Google Play services API client that holds a bound service (R8 moved it into this
 * package). No service is bound here: getService gives null.
 */
package j7;

public class ServiceConnectionHolder {
    public Object getService() {
        return null;
    }
}
