/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class rh1 {
    public Map a = new HashMap();
    public Map b = new HashMap();
}
