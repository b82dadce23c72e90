/*
 * The WebView provider factory that stands in when the installed WebView has no support-library
 * glue: it offers no feature, and asking it for a WebView or for the statics fails, since there
 * is nothing to create them from.
 */
package app.compat;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class AppSetIdException implements WebViewProviderFactory {

    private static final String[] NO_FEATURES = new String[0];
    private static final String NO_GLUE = "The installed WebView has no support-library glue";

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException(NO_GLUE);
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException(NO_GLUE);
    }

    @Override
    public String[] getSupportedFeatures2() {
        return NO_FEATURES;
    }
}
