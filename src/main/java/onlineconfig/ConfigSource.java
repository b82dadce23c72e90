package onlineconfig;

import common.CancelSignal;

public interface ConfigSource {

    Object load(CancelSignal cancelSignal, boolean hasAssetsFallback);

    Object loadFromAssets();

    Object loadFromSdcard();

    boolean commit();
}
