/*
 * Stand-in for CustomEventAdapter of the Google Mobile Ads SDK: only the members the program
 * calls. No ad loads here.
 */
package com.google.android.gms.ads.mediation.customevent;

public class CustomEventAdapter {
}
