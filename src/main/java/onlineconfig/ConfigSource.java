/*
 * Contract for reading one document from online, assets or local storage, with commit publishing a
 * staged download.
 */
package onlineconfig;

import app.util4.CancelSignal;

public interface ConfigSource {

    Object load(CancelSignal cancelSignal, boolean hasAssetsFallback);

    Object loadFromAssets();

    Object loadFromSdcard();

    boolean commit();
}
