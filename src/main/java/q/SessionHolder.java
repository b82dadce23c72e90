/*
 * Holds the callback that a session's events go to; ForegroundTask (type 1) reads it when it runs.
 */
package q;

public final class SessionHolder {
    public SessionCallback callback;
}
