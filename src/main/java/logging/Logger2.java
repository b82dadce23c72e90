/*
 * The shared throw helpers of the compiled code: each call stands for a throw that was moved out of
 * its method, so every method here throws and none returns. A missing value gives a
 * NullPointerException with the message (error, e, report, reportError, logError), a checked
 * failure is rethrown wrapped in a RuntimeException (error, report, reportException), an unset
 * late-initialised property gives an IllegalStateException naming it, and a value that cannot be
 * converted gives an IllegalArgumentException built from its three parts, and an iterator read past
 * its end gives a NoSuchElementException.
 */
package logging;

public final class Logger2 {

	private Logger2() {
	}

	public static void error(String message) {
		throw new NullPointerException(message);
	}

	public static void error(Throwable cause) {
		throw new RuntimeException(cause);
	}

	public static void e(String message) {
		throw new NullPointerException(message);
	}

	/** A call on a value that can only be null here. */
	public static void report() {
		throw new NullPointerException();
	}

	public static void report(String message) {
		throw new NullPointerException(message);
	}

	public static void report(Throwable cause) {
		throw new RuntimeException(cause);
	}

	public static void log() {
		report();
	}

	public static void reportError(String message) {
		throw new NullPointerException(message);
	}

	public static void reportException(Throwable cause) {
		throw new RuntimeException(cause);
	}

	public static void logError(String message) {
		throw new NullPointerException(message);
	}

	public static void reportUninitialized(String propertyName) {
		throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
	}

	/** next was called on an iterator that has no element left. */
	public static void noSuchElement() {
		throw new java.util.NoSuchElementException();
	}

	/** E.g. ("RUNNING", " to int", "Could not convert ") gives "Could not convert RUNNING to int". */
	public static void logJoined(String value, String suffix, String prefix) {
		throw new IllegalArgumentException(prefix + value + suffix);
	}
}
