/*
 * Where files downloaded from a URL are kept, and the checks made on promoted gifts: whether the
 * app behind one is installed and whether its icon is already cached. cacheDir is the download
 * cache root that AppStore fills in once, under lock. Instances are handles that callers keep to
 * show the cache is set up; kind tells which role one was made for.
 */
package storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.db.DatabaseBuilder;
import app.db.GiftEntity;
import app.download2.UrlConverter;
import app.util4.AppUtils;
import app.util4.FileUtil;

public final class PathUtils implements UrlConverter {
    public static volatile String cacheDir;
    public static final byte[] lock = new byte[0];

    public final int kind;

    public PathUtils(int kind) {
        this.kind = kind;
    }

    /**
     * The local file for a URL: the MD5 of the URL, under the app's files folder.
     */
    public static String getCachePath(String url) {
        return FileUtil.getExternalFilesPath() + "cache/" + FileUtil.toFileName(String.valueOf(url), true);
    }

    /** The download queue's save path of an address: its cache file. */
    @Override
    public String convertUrl(String url) {
        return getCachePath(url);
    }

    public static boolean checkInstalled(Context context, String packageName) {
        return AppUtils.isPackageInstalled(context, packageName);
    }

    /**
     * A gift can be shown once its icon has been downloaded.
     */
    public static boolean isPlayable(GiftEntity gift) {
        return gift.iconUrl != null && new File(getCachePath(gift.iconUrl)).exists();
    }

    /**
     * Reads one of the app wall's properties files of the assets (pop.properties,
     * pop_game.properties) into the referral fields of a DatabaseBuilder: BASE_URL into name,
     * SECOND_BASE_URL into utmMedium, THIRD_BASE_URL into typeConverters, LIST_FILE_NAME into
     * utmContent, SECOND_FILE_NAME into utmTerm, THIRD_FILE_NAME into utmId, CAMPAIGN_SOURCE into
     * utmSource and CAMPAIGN_MEDIUM into utmCampaign. A file that can't be read leaves them null.
     */
    public static DatabaseBuilder loadProperties(Context context, String assetName) {
        DatabaseBuilder config = new DatabaseBuilder();
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(assetName)) {
            properties.load(in);
        } catch (IOException e) {
            return config;
        }
        config.name = properties.getProperty("BASE_URL");
        config.utmMedium = properties.getProperty("SECOND_BASE_URL");
        config.typeConverters = properties.getProperty("THIRD_BASE_URL");
        config.utmContent = properties.getProperty("LIST_FILE_NAME");
        config.utmTerm = properties.getProperty("SECOND_FILE_NAME");
        config.utmId = properties.getProperty("THIRD_FILE_NAME");
        config.utmSource = properties.getProperty("CAMPAIGN_SOURCE");
        config.utmCampaign = properties.getProperty("CAMPAIGN_MEDIUM");
        return config;
    }
}
