/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package api;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {

    public StatusException(Status a0) {
    }
}
