/*
 * Stand-in for a Google Mobile Ads SDK event controller (its obfuscated nc0).
 */
package com.google.android.gms.internal.ads;

public class nc0 extends nq1 {
}
