/*
 * Stand-in for InitializationStatus of the Google Mobile Ads SDK: only the members the program
 * calls. No ad loads here.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
