/*
 * Gives the asset, online and external-storage locations of theme_config_version.json to
 * RemoteFileLoader. In debug mode the external path points to a Test/Skins folder.
 */
package app.theme;

import app.util4.FileUtil;

import app.config2.RemoteFileLoader;
import skin.ThemeServer;

public class ThemeVersionLoader extends RemoteFileLoader {
    @Override
    protected String getAssetsPath() {
        return "skin/theme_config_version.json";
    }

    @Override
    protected String getOnlineUrl(boolean debug) {
        return ThemeServer.url(debug, "theme_config_version.json");
    }

    @Override
    protected String getSdcardPath(boolean debugMode) {
        return debugMode ? FileUtil.getExternalFilesPath() + "Test/Skins/theme_config_version.json" : FileUtil.getExternalFilesPath() + "Skins/theme_config_version.json";
    }

}
