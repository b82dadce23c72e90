/*
 * Tracing entry points with empty bodies, so calling them costs only the call itself and the
 * building of its arguments.
 */
package pool;

/**
 * Tracing hooks; every call does nothing.
 */
public abstract class Trace {
    public static void trace(String tag) {
    }

    public static void traceValue(String tag, Object traceName) {
    }

    public static void traceValues(String tag, Object traceName1, Object traceName2, Object traceName3) {
    }

    public static void traceMarker() {
    }
}
