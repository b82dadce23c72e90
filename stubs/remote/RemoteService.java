/*
 * Stand-in for an internal class of Google Play services (remote services) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package remote;

public class RemoteService extends com.google.android.gms.internal.measurement.j5 {

    public RemoteService(android.os.IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
