/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

import com.google.android.gms.ads.internal.util.client.zzu;

public class rh0 {
    public UrlBuilder f;
    public zzu d;

    /** Builds the report address from the collected parameters; here a query string alone. */
    public static class UrlBuilder {
        public String generateUrl(Map params) {
            StringBuilder builder = new StringBuilder("?");
            for (Object key : params.keySet()) {
                builder.append(key).append('=').append(params.get(key)).append('&');
            }
            return builder.toString();
        }
    }
}
