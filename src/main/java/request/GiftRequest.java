/*
 * One gift-list fetch of the app wall, run through app.util3.AppUtils.executeWithRetry: a GET of
 * the list file (LIST_FILE_NAME) under the second base URL of the gift-list config, with the
 * request key and the version. The XML answer is read by AppHelper.parseGiftXml into a GiftResult
 * (images under the config's base URL). The config comes from the app's assets; without one,
 * isComplete keeps LoadThread from calling, and a failed pass gives null (no retry).
 */
package request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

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
        try (InputStream in = connection.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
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
