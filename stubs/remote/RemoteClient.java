/*
 * Stand-in for an internal class of Google Play services (remote services) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package remote;

public class RemoteClient extends common.ServiceConnectionHolder {
}
