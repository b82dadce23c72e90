/*
 * Stand-in for a class of Firebase (com.google.firebase.installations): only the members the
 * program calls. Nothing is sent.
 */
package com.google.firebase.installations;

import components.IndexBarController;

public class FirebaseInstallationsRegistrar {

    public static Object a(IndexBarController a0) {
        return null;
    }
}
