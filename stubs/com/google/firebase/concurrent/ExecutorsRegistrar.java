/*
 * Stand-in for a class of Firebase (com.google.firebase.concurrent): only the members the program
 * calls. Nothing is sent.
 */
package com.google.firebase.concurrent;

import registry.ExecutorHolder;

public class ExecutorsRegistrar {

    public static ExecutorHolder a = new ExecutorHolder(null);

    public static ExecutorHolder c = new ExecutorHolder(null);

    public static ExecutorHolder b = new ExecutorHolder(null);
}
