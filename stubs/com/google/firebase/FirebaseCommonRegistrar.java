/*
 * Stand-in for a class of Firebase (com.google.firebase): only the members the program calls.
 * Nothing is sent.
 */
package com.google.firebase;

public class FirebaseCommonRegistrar {

    /** A value safe for a user-agent entry: spaces and slashes become underscores. */
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
