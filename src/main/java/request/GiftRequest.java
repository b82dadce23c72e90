/*
 * One gift-list fetch of the app wall, run through app.util3.AppUtils.executeWithRetry: a GET of
 * the list file (LIST_FILE_NAME) under the second base URL of the gift-list config, with the
 * request key and the version. The XML answer is read by AppHelper.parseGiftXml into a GiftResult
 * (images under the config's base URL). The config comes from the app's assets; without one,
 * isComplete keeps LoadThread from calling, and a failed pass gives null (no retry).
 */
package request;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.core2.ViewUtils;
import app.db.DatabaseBuilder;
import app.gift.GiftResult;
import app.support.AppHelper;
import ob.HttpRequest;

public class GiftRequest implements HttpRequest {
    public final DatabaseBuilder config;
    public final String key;
    public final String version;

    public GiftRequest(DatabaseBuilder config, String key, String version) {
        this.config = config;
        this.key = key;
        this.version = version;
    }

    @Override
    public void prepare() {
    }

    /** The file's URL with the key and version as query values. */
    public String fileUrl(Object fileName) {
        return "" + config.utmMedium + fileName + "?key=" + android.net.Uri.encode(key) + "&version=" + android.net.Uri.encode(version);
    }

    @Override
    public String getUrl() {
        return fileUrl(config.utmContent);
    }

    @Override
    public void configureConnection(HttpURLConnection connection) throws IOException {
    }

    /** The body as UTF-8 text; a status other than 200 throws. */
    public static String readBody(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        String body = ViewUtils.readStream(connection.getInputStream(), "UTF-8");
        if (body == null) {
            throw new IOException("unreadable answer");
        }
        return body;
    }

    @Override
    public Object readResponse(HttpURLConnection connection) throws IOException {
        GiftResult result = new GiftResult();
        result.giftEntities.addAll(AppHelper.parseGiftXml(readBody(connection), config.name, config.getReferrerParams(), version));
        return result;
    }

    @Override
    public Object onFailure(Exception e) {
        return null;
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }
}
