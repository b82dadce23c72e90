/*
 * Debug switches and log helpers of the older code. The start-up code sets debug; the callers read
 * the same switch under several names (DEBUG, enabled, logEnabled, ...), and all of them start off.
 * debug, d, log and logMessage write to the platform log only while debug is on; error, e,
 * logError and logException always write the tag and the failure.
 */
package util;

import android.util.Log;

public final class Logger {

	public static boolean debug = false;
	public static boolean DEBUG = false;
	public static boolean enabled = false;
	public static boolean debugEnabled = false;
	public static boolean debugMode = false;
	public static boolean logEnabled = false;
	public static boolean verbose = false;

	/** Strict checks (e.g. main-thread asserts) that only a debug build makes. */
	public static boolean strict = false;
	public static boolean STRICT = false;

	/** Test switches of the online config: read the alternate (test) urls, and check that they differ. */
	public static boolean alternateUrls = false;

	/** A test build: its ad revenue is not reported as paid. */
	public static boolean TEST_MODE = false;
	public static boolean checkUrls = false;

	private Logger() {
	}

	public static void debug(String tag, String message) {
		if (debug) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void d(String tag, String message) {
		debug(tag, message);
	}

	public static void log(String tag, String message) {
		debug(tag, message);
	}

	public static void logMessage(String tag, String message) {
		debug(tag, message);
	}

	public static void error(String tag, Throwable error) {
		Log.e(tag, String.valueOf(error), error);
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, Throwable error) {
		error(tag, error);
	}

	public static void e(String tag, String message) {
		error(tag, message);
	}

	public static void logError(String tag, Throwable error) {
		error(tag, error);
	}

	public static void logException(String tag, Throwable error) {
		error(tag, error);
	}
}
