/*
 * Turns a downloaded JSON document into an OnlineConfig, keeping only the limits whose strategy
 * VersionLimitPolicy knows how to act on.
 */
package app.config2;

import android.text.TextUtils;

import app.util4.IoUtils2;
import util.MusicUtil;
import util.Logger;
import app.util4.ToastUtil;

import com.lb.library.AppActivityTracker;

import java.io.InputStream;

import onlineconfig.AbstractConfigSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemoteFileLoader extends AbstractConfigSource {

    private boolean isKeepStrategy(String strategy) {
        return "keep-assets".equals(strategy) || "keep-sdcard".equals(strategy);
    }

    @Override
    protected OnlineConfig parseStream(InputStream inputStream) throws JSONException {
        // An empty read yields null rather than a config; non-empty text that is not valid JSON
        // throws JSONException from the constructor.
        String readStream = IoUtils2.readStream(inputStream);
        if (!TextUtils.isEmpty(readStream)) {
            JSONObject jSONObject = new JSONObject(readStream);
            OnlineConfig onlineConfig = new OnlineConfig();
            onlineConfig.setCode(jSONObject.optString("code", "100"));
            // Debug builds show a toast warning when the code does not end in 00, since codes are
            // expected to step by 100.
            if (Logger.DEBUG && !onlineConfig.getCode().endsWith("00")) {
                ToastUtil.showShortToast(AppActivityTracker.getInstance().getApplication(), "配置表版本号不规范，请按100递增");
            }
            // Read as a string and then parsed, with 48 hours given as the fallback.
            onlineConfig.setInterval(MusicUtil.parseInt(jSONObject.optString("interval"), 48));
            JSONArray optJSONArray = jSONObject.optJSONArray("limits");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject limitObject = optJSONArray.getJSONObject(i);
                    String optString = limitObject.optString("strategy");
                    // An entry with appVersion becomes a one-version range, so
                    // {"strategy":"keep-sdcard","appVersion":57} yields 57..57; otherwise
                    // maxAppVersion is required and a missing minAppVersion becomes 0. Entries
                    // with neither key, or with another strategy, are dropped.
                    if (isKeepStrategy(optString)) {
                        if (limitObject.has("appVersion")) {
                            int optInt = limitObject.optInt("appVersion", 0);
                            onlineConfig.getLimits().add(new OnlineConfig.ConfigLimit(optInt, optInt, optString));
                        } else if (limitObject.has("maxAppVersion")) {
                            onlineConfig.getLimits().add(new OnlineConfig.ConfigLimit(limitObject.optInt("minAppVersion", 0), limitObject.optInt("maxAppVersion", 0), optString));
                        }
                    }
                }
            }
            return onlineConfig;
        }
        return null;
    }
}
