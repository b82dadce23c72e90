package ads.config;

import admanager.ConfigData;
import admanager.PlaybackListener;

public interface ConfigCallback {

    void onConfigLoaded(PlaybackListener engine, ConfigData data);
}
