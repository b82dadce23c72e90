/*
 * Loads one config document from one of three places: a bundled asset, a file on external storage,
 * or a URL downloaded to disk. Whichever place it reads from, the stream goes through the
 * subclass's parseStream. When load is called with hasAssetsFallback true, the download goes to a
 * temp file and stays there until commit renames it over the local file. Every method picks one of
 * two URL/path pairs with the same expression, Logger.alternateUrls && isOnlineEnabled(), so
 * download, temp, commit and local reads always refer to the same pair.
 */
package onlineconfig;

import android.util.Log;

import com.lb.library.AppActivityTracker;

import app.util4.CancelSignal;
import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.Logger;
import util.MusicUtil;
import app.core2.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractConfigSource implements ConfigSource {

    @Override
    public boolean commit() {
        // The temp path is built from the same active local path, so the rename stays inside one
        // directory.
        File temp = new File(getTempPath());
        File sdcardFile = new File(getSdcardPath(Logger.alternateUrls && isOnlineEnabled()));
        // The old local file is deleted first because renameTo may not replace an existing file.
        // If the rename then fails, the old file is already gone and false is returned.
        FileUtil.delete(sdcardFile.getAbsolutePath(), true);
        return temp.renameTo(sdcardFile);
    }

    @Override
    public Object load(CancelSignal cancelSignal, boolean hasAssetsFallback) {
        // With Logger.checkUrls set, this guard throws when both URL choices compare equal.
        if (Logger.checkUrls && isOnlineEnabled() && MusicUtil.isEqual(getOnlineUrl(true), getOnlineUrl(false))) {
            throw new IllegalArgumentException("Online url cannot be same!");
        }
        String targetPath;
        // With an assets fallback, the download is staged in the temp file so the current local
        // copy survives until commit. Without one, the local file is overwritten directly.
        if (hasAssetsFallback) {
            targetPath = getTempPath();
        } else {
            targetPath = getSdcardPath(Logger.alternateUrls && isOnlineEnabled());
        }

        boolean result;
        result = FileDownloader.download(getOnlineUrl(Logger.alternateUrls && isOnlineEnabled()), targetPath, cancelSignal);
        if (ViewUtils.isNetworkConnected(AppActivityTracker.getInstance().getApplication())) {
            result = FileDownloader.download(getOnlineUrl(Logger.alternateUrls && isOnlineEnabled()), targetPath, cancelSignal);
        }
        if (Logger.debug) {
            Log.e("OnlineConfigHelper", "loadFromOnline onlineUrl:" + getOnlineUrl(Logger.alternateUrls && isOnlineEnabled()) +
                    " savePath:" + targetPath + " succeed:" + result);
        }
        // A failed download and a failed parse both reach the caller as null.
        if (result) {
            return loadFromFile(targetPath);
        }
        return null;
    }

    @Override
    public Object loadFromAssets() {
        // Any failure opening or parsing the asset is logged and gives null instead of throwing.
        InputStream is = null;
        try {
            is = AppActivityTracker.getInstance().getApplication().getAssets().open(getAssetsPath());
            return parseStream(is);
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), e);
        } finally {
            IoUtils2.closeQuietly(is);
        }
        return null;
    }

    @Override
    public final Object loadFromSdcard() {
        // The same guard as in load, applied to the two local paths.
        if (Logger.checkUrls && isOnlineEnabled() && MusicUtil.isEqual(getSdcardPath(true), getSdcardPath(false))) {
            throw new IllegalArgumentException("Sdcard url cannot be same!");
        }
        return loadFromFile(getSdcardPath(Logger.alternateUrls && isOnlineEnabled()));
    }

    protected abstract String getAssetsPath();

    /**
     * The temp file sits next to the active local file, for example "config.json" becomes
     * "config.json.tmp".
     */
    protected String getTempPath() {
        return getSdcardPath(Logger.alternateUrls && isOnlineEnabled()) + ".tmp";
    }

    /**
     * Returning false forces the second pair (flag false) everywhere and turns off both equality
     * guards.
     */
    protected boolean isOnlineEnabled() {
        return true;
    }

    /**
     * Errors are logged and swallowed, so a missing or corrupt file gives null. The stream is
     * closed in every case.
     */
    protected Object loadFromFile(String path) {
        Object object = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            object = parseStream(fileInputStream);
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), e);
        } finally {
            IoUtils2.closeQuietly(fileInputStream);
        }
        return object;
    }

    protected abstract Object parseStream(InputStream inputStream) throws IOException, JSONException, XmlPullParserException;

    /**
     * The flag is true only when Logger.alternateUrls and isOnlineEnabled() are both true.
     */
    protected abstract String getSdcardPath(boolean useOnlineUrl1);

    protected abstract String getOnlineUrl(boolean useOnlineUrl1);
}
