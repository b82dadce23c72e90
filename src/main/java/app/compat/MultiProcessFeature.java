/*
 * Reports multi-process WebView mode as on only when the base checks pass, MULTI_PROCESS is
 * supported, and the statics report it enabled.
 */
package app.compat;

import app.rate.FeatureSupport;
import webcompat.WebViewSupport;

public final class MultiProcessFeature extends ConfigurableFeature {

    public MultiProcessFeature(String featureName, String stableFeatureName, int allowlistType) {
        super(featureName, stableFeatureName, allowlistType);
    }

    @Override
    public final boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        if (FeatureSupport.isFeatureSupported("MULTI_PROCESS")) {
            int marker = WebViewSupport.initMarker;
            if (ThemeListAdapter.multiProcessFeature.isEnabled()) {
                return CompositionFactory.factory.getStatics().isMultiProcessEnabled();
            }
            // A supported feature that ThemeListAdapter does not enable throws instead of
            // returning false.
            throw ThemeListAdapter.unsupportedOperation();
        }
        return false;
    }
}
