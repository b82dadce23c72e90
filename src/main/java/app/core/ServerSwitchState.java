/*
 * What the shared HTTP client's switch interceptor remembers between requests: how many requests
 * failed in a row, so that a failing request is tried once more.
 */
package app.core;

public final class ServerSwitchState {
    public int failures;
    /** Set from AppLog.inCompany when the theme config loader loads. */
    public boolean debug;
}
