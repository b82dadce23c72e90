/*
 * Stand-in for an internal class of Play Core's overlay services (the bound-service connection
 * manager of its hpoa and hsdp clients) that R8 merged into the program's code; it holds only the
 * members the program calls. No Play service is bound here.
 */
package app.util;

/** A client session over a service connection. */
public class SessionHolder {
    public ServiceConnectionState connection;
}
