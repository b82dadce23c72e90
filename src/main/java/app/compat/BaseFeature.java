/*
 * A WebView feature under its public and internal names: isAvailable tells whether the platform
 * offers it, isEnabled whether the installed WebView lists the internal name among the features
 * its provider supports.
 */
package app.compat;

import java.util.Arrays;

public abstract class BaseFeature {
    public final String publicName;
    public final String internalName;

    public BaseFeature(String publicName, String internalName) {
        this.publicName = publicName;
        this.internalName = internalName;
    }

    public abstract boolean isAvailable();

    public boolean isEnabled() {
        // The loader leaves no factory when the provider could not be reached.
        WebViewProviderFactory factory = WebViewProviderFactoryLoader.factory;
        return factory != null && Arrays.asList(factory.getSupportedFeatures2()).contains(internalName);
    }
}
