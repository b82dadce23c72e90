/*
 * Stand-in for com.google.android.gms.ads.nonagon.signalgeneration.TaggingLibraryJsInterface of
 * the Google Mobile Ads SDK: the tagging library's bridge, holding its web view (b). No tagging
 * library is loaded here.
 */
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.webkit.WebView;

public final class TaggingLibraryJsInterface {
    public WebView b;
}
