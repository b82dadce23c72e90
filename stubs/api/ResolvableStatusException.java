/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package api;

import com.google.android.gms.common.api.Status;

public class ResolvableStatusException extends StatusException {

    public ResolvableStatusException(Status a0) {
        super(a0);
    }
}
