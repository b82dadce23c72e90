/*
 * Parses the theme config version JSON into a ClassifyBucket: name holds the version code, count
 * the interval, and items one VersionLimit per recognised limit entry. Like the theme config
 * loader, it also names its bundled asset, online address and local cache path for test and normal
 * resources.
 */
package skin;

import android.text.TextUtils;

import app.shortcut.ResourceLoader;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import limit.ClassifyBucket;
import limit.VersionLimit;

public final class ThemeVersionLoader extends ResourceLoader {

    public ThemeVersionLoader(int mode) {
        // Unlike ThemeConfigLoader, the constructor passes its argument straight to the
        // superclass.
        super(mode);
    }

    @Override
    public final Object parseStream(InputStream stream) throws JSONException {
        String raw = ViewUtils.readStream(stream, null);
        // Empty or null content yields null instead of a bucket.
        if (!TextUtils.isEmpty(raw)) {
            JSONObject root = new JSONObject(raw);
            ClassifyBucket vs = new ClassifyBucket();
            // A missing code defaults to the string 100.
            vs.name = root.optString("code", "100");
            if (AppLog.inCompany) {
                // Checked only when AppLog.inCompany is set. A code not ending in 00, such as 150,
                // shows a warning toast, but parsing goes on.
                if (!vs.name.endsWith("00")) {
                    ViewUtils.showToast(ActivityTracker.getInstance().getApplication(), "配置表版本号不规范，请按100递增");
                }
            }
            // 48 is passed as the fallback for a missing or unparsable interval.
            vs.count = ViewUtils.parseIntOr(48, root.optString("interval"));
            JSONArray limits = root.optJSONArray("limits");
            if (limits != null) {
                for (int i = 0; i < limits.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the whole parse.
                    JSONObject limit = limits.getJSONObject(i);
                    String strategy = limit.optString("strategy");

                    // Only the keep-assets and keep-sdcard strategies count. appVersion takes
                    // priority and gives a one-version range: appVersion 120 gives
                    // VersionLimit(120, 120, strategy).
                    if (("keep-assets".equals(strategy) || "keep-sdcard".equals(strategy)) && limit.has("appVersion")) {
                        int appVersion = limit.optInt("appVersion", 0);
                        vs.items.add(new VersionLimit(appVersion, appVersion, strategy));
                    } else if (("keep-assets".equals(strategy) || "keep-sdcard".equals(strategy)) && limit.has("maxAppVersion")) {
                        // Without appVersion, maxAppVersion must exist, and a missing
                        // minAppVersion defaults to 0, so maxAppVersion 130 alone covers 0 to 130.
                        // Entries with neither key, or with another strategy, are skipped.
                        int s = limit.optInt("minAppVersion", 0);
                        int m = limit.optInt("maxAppVersion", 0);
                        vs.items.add(new VersionLimit(s, m, strategy));
                    }
                }
            }
            return vs;
        }
        return null;
    }

    @Override
    public final String getAssetName() {
        return "skin/theme_config_version.json";
    }

    @Override
    public final String getOnlineUrl(boolean isTestBg) {
        return ThemeServer.url(isTestBg, "theme_config_version.json");
    }

    @Override
    public final String getLocalPath(boolean isTestBg) {
        return isTestBg
                ? ViewUtils.getAppFilesDir() + "Test/Skins/theme_config_version.json"
                : ViewUtils.getAppFilesDir() + "Skins/theme_config_version.json";
    }

}
