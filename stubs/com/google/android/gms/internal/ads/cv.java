/*
 * Stand-in for an ad-view component of the Google Mobile Ads SDK (its obfuscated cv) whose z
 * switches a state by the flag that app.task.ActionTask2 kind 2 hands it. No ads load here.
 */
package com.google.android.gms.internal.ads;

public class cv {
    public void z(boolean flag) {
    }
}
