/*
 * Stand-in for the measurement client of Firebase analytics (its obfuscated w6): a takes the task
 * that logs one event. Collection is off here, so the task is dropped.
 */
package com.google.android.gms.internal.measurement;

public class w6 {
    public void a(q6 task) {
    }
}
