package player;

import app.color.MusicPreferences;
import quality.QualityLogoManager;

import app.util4.VersionUtils;

public abstract class QualityLogoConfig {

    private static boolean showQualityLogo = MusicPreferences.getInstance().getBoolean("show_quality_logo", false);

    public static void setShowQualityLogo(boolean showQualityLogo) {
        QualityLogoConfig.showQualityLogo = showQualityLogo;
        if (!VersionUtils.isSdkAtLeast(30) && showQualityLogo) {
            QualityLogoManager.getInstance().setEnabled(false);
        }
        AudioController.getInstance().notifyQueueChanged();
    }

}
