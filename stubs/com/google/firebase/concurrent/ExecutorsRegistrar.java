/*
 * Stand-in for a class of Firebase (com.google.firebase.concurrent): only the members the program
 * calls. Nothing is sent.
 */
package com.google.firebase.concurrent;

public class ExecutorsRegistrar {

    public static Object a;

    public static Object c;

    public static Object b;
}
