/*
 * Stand-in for a class of Firebase (com.google.firebase): only the members the program calls.
 * Nothing is sent.
 */
package com.google.firebase;

public class FirebaseCommonRegistrar {

    public static Object a(String a0) {
        return null;
    }
}
