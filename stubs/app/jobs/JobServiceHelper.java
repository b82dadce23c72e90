/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: no job is scheduled.
 */
package app.jobs;

/** The helper of the measurement job service: the service it runs in. */
public class JobServiceHelper {
    public android.app.Service service;
}
