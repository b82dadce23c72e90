/*
 * The app wall's version request (R8 gave it this name), run through
 * app.util3.AppUtils.executeWithRetry: a GET of the version file (SECOND_FILE_NAME) of the
 * gift-list config with the request key, whose JSON answer gives a GiftVersion: version,
 * interval, subInterval, classifyCount, classifyIndex and the classifyIntervals list. A failed
 * pass gives null (no retry).
 */
package request;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseBuilder;
import app.gift.GiftVersion;
import app.stage.ClassifyInterval;

public class AppSetIdException extends GiftRequest {
    public AppSetIdException(DatabaseBuilder config, String key) {
        super(config, key, "");
    }

    @Override
    public String getUrl() {
        return fileUrl(config.utmTerm);
    }

    @Override
    public Object readResponse(HttpURLConnection connection) throws IOException {
        try {
            JSONObject root = new JSONObject(readBody(connection));
            GiftVersion giftVersion = new GiftVersion();
            giftVersion.version = root.optString("version");
            giftVersion.interval = root.optLong("interval", giftVersion.interval);
            giftVersion.mSubInterval = root.optLong("subInterval", giftVersion.mSubInterval);
            giftVersion.mClassifyCount = root.optInt("classifyCount", giftVersion.mClassifyCount);
            giftVersion.mClassifyIndex = root.optInt("classifyIndex", giftVersion.mClassifyIndex);
            JSONArray list = root.optJSONArray("classifyIntervals");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                ClassifyInterval interval = new ClassifyInterval();
                interval.classify = item.optString("classify");
                interval.mainCount = item.optInt("mainCount");
                interval.extraCount = item.optInt("extraCount");
                interval.banner = item.optString("banner");
                interval.flags = item.optInt("flags");
                interval.enterStageCount = item.optInt("enterStageCount");
                interval.bannerStageCount = item.optInt("bannerStageCount");
                interval.featureStageCount = item.optInt("featureStageCount");
                giftVersion.mClassifyIntervalList.add(interval);
            }
            return giftVersion;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
