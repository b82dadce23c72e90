/*
 * Where files downloaded from a URL are kept, and the checks made on promoted gifts: whether the
 * app behind one is installed and whether its icon is already cached. cacheDir is the download
 * cache root that AppStore fills in once, under lock. Instances are handles that callers keep to
 * show the cache is set up; kind tells which role one was made for.
 */
package storage;

import android.content.Context;

import java.io.File;

import app.db.GiftEntity;
import app.util4.AppUtils;
import app.util4.FileUtil;

public final class PathUtils {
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

    public static boolean checkInstalled(Context context, String packageName) {
        return AppUtils.isPackageInstalled(context, packageName);
    }

    /**
     * A gift can be shown once its icon has been downloaded.
     */
    public static boolean isPlayable(GiftEntity gift) {
        return gift.iconUrl != null && new File(getCachePath(gift.iconUrl)).exists();
    }
}
