/*
 * Static helpers that the build gathered in one class: a one-item list (listOf), the index of an item
 * in a list with a fallback (indexOrDefault), and the log of the data transport (transportTag,
 * logDebug, logError), which writes under
 * "TRuntime." followed by the caller's tag.
 */
package com.bumptech.glide;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    private c_2() {
    }

    /** A new list that holds just the item. */
    public static ArrayList listOf(Object item) {
        ArrayList list = new ArrayList(1);
        list.add(item);
        return list;
    }

    /** The first index of item in list, or notFound when it is not there. */
    public static int indexOrDefault(List list, Object item, int notFound) {
        int index = list.indexOf(item);
        return index >= 0 ? index : notFound;
    }

    /** The log tag of the transport component. */
    public static String transportTag(String tag) {
        return "TRuntime.".concat(tag);
    }

    /** Logs a formatted debug line when debug logging is on for the tag. */
    public static void logDebug(String tag, String format, Object arg) {
        String logTag = transportTag(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    /** Logs an error with its cause. */
    public static void logError(String tag, String message, Throwable error) {
        String logTag = transportTag(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, error);
        }
    }
}
