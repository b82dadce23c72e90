/*
 * A WebView feature that only the WebView offers and the platform never does: isAvailable is
 * always false.
 */
package app.compat;

public abstract class ConfigurableFeature extends BaseFeature {

    public ConfigurableFeature(String publicName, String internalName, int allowlistType) {
        super(publicName, internalName);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
