/*
 * Reports multi-process WebView mode as on only when the base checks pass, MULTI_PROCESS is
 * supported, and the statics report it enabled.
 */
package app.compat;

import androidx.webkit.internal.WebViewFeatureInternal;

import app.rate.AppUtils;

public final class MultiProcessFeature extends ConfigurableFeature {

    public MultiProcessFeature(String featureName, String stableFeatureName, int allowlistType) {
        super(featureName, stableFeatureName, allowlistType);
    }

    @Override
    public final boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        if (AppUtils.isFeatureSupported("MULTI_PROCESS")) {
            if (WebViewFeatureInternal.MULTI_PROCESS.isSupportedByWebView()) {
                return WebViewProviderFactoryLoader.factory.getStatics().isMultiProcessEnabled();
            }
            // A supported feature that the WebView does not enable throws instead of
            // returning false.
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        return false;
    }
}
