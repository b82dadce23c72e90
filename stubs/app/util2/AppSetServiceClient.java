/*
 * Stand-in for the binder proxy of the Play services App Set service (R8 moved it into this
 * package): remote is the service's binder.
 */
package app.util2;

import android.os.IBinder;

public class AppSetServiceClient {
    public IBinder remote;
}
