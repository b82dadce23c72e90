/*
 * Stand-in for com.google.android.gms.common.api.ApiException of Google Play services, under the
 * name the program's code gives it: a failed call with its Status.
 */
package api;

import com.google.android.gms.common.api.Status;

public class ApiFailure extends Exception {
    public final Status status;

    public ApiFailure(Status status) {
        super(status.a + ": " + (status.b != null ? status.b : ""));
        this.status = status;
    }

    public int getStatusCode() {
        return status.a;
    }
}
