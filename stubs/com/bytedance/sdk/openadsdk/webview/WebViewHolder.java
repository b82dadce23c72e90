/*
 * Stand-in for an internal class of the Pangle ad SDK (the web view of a playable ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.webview;

import android.content.Context;

public class WebViewHolder {
    public final Context context;

    public WebViewHolder(Context context) {
        this.context = context;
    }
}
