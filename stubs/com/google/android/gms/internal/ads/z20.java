/*
 * Stand-in for the ad web view client of the Google Mobile Ads SDK (its obfuscated z20): y is the
 * listener told when the page has loaded, p takes a message url from the page. No ad web view
 * exists here.
 */
package com.google.android.gms.internal.ads;

import android.net.Uri;

public class z20 {
    public Object y;

    public void p(Uri uri) {
    }
}
