/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class nh0 {
    public Executor b;
    public rh0 a;
}
