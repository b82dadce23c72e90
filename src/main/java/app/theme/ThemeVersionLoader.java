package app.theme;

import app.util4.FileUtil;

import t5.RemoteFileLoader;

public class ThemeVersionLoader extends RemoteFileLoader {
    @Override
    protected String getAssetsPath() {
        return "skin/theme_config_version.json";
    }

    @Override
    protected String getOnlineUrl(boolean debug) {
        return debug ? "http://192.168.1.86:8092/file/bgresource/mlistcolor/theme_config_version.json" : "https://cdn.example/mlistcolor/theme_config_version.json";
    }

    @Override
    protected String getSdcardPath(boolean debugMode) {
        return debugMode ? FileUtil.getExternalFilesPath() + "Test/Skins/theme_config_version.json" : FileUtil.getExternalFilesPath() + "Skins/theme_config_version.json";
    }

}
