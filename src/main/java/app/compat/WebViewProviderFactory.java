/*
 * Declares what a WebView provider factory offers: a boundary object for each WebView, static
 * boundary hooks, and the list of supported features.
 */
package app.compat;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    StaticsBoundaryInterface getStatics();

    String[] getSupportedFeatures2();
}
