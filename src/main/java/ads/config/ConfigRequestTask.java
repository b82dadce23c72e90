/*
 * Loads the ad config for one request key. It tries a cached copy on disk first and falls back to
 * the network, which rewrites the cache. run fetches only when no cache file exists or the cached
 * text fails to parse, and both paths share parseConfig. When the resulting config has ads
 * enabled, the callback is posted through MainThreadExecutor. It receives the AdManager singleton
 * and that manager's own getConfig(), not the object parsed here.
 */
package ads.config;

import android.util.Log;

import app.ads2.AdCounter;

import app.util4.FileUtil;
import app.util4.IoUtils2;
import util.MainThreadExecutor;
import util.Logger;

import http.HttpLoader;

import app.ads2.AdManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequestTask implements Runnable {

    private final String requestKey;

    private final ConfigCallback callback;

    /**
     * Key and callback are copied from the counter when the task is built, so later changes to the
     * counter do not affect a queued task.
     */
    public ConfigRequestTask(AdCounter counter) {
        this.requestKey = counter.getRequestKey();
        this.callback = counter.getCallback();
    }

    @Override
    public void run() {
        AdConfig config = null;
        String cacheDir = FileUtil.getExternalFilesPath() + "adv/";
        String cacheFileKey = FileUtil.toFileName(requestKey, true);
        File cacheFile = new File(cacheDir + cacheFileKey);

        String cachedJson = IoUtils2.readFileToString(cacheFile);
        if (cachedJson != null) {
            config = parseConfig(cachedJson);
            if (Logger.enabled) {
                Log.e("RequestConfigTask", "loadBetaAdConfigFromDisk :" + config);
            }
        }

        // A cached file holding malformed JSON parses to null here, so a corrupt cache leads to a
        // network fetch that overwrites it.
        if (config == null) {
            config = loadFromNetwork(requestKey, cacheDir + cacheFileKey);
            if (Logger.enabled) {
                Log.e("RequestConfigTask", "loadBetaAdConfigFromNet :" + config);
            }
        }

        // With no cache and no response, or with the flag false, run returns without invoking the
        // callback.
        if (config != null && config.getEnableOfficialAds()) {
            MainThreadExecutor.getInstance().post(() -> {
                AdManager engine = AdManager.getInstance();
                callback.onConfigLoaded(engine, engine.getConfig());
            });
        }
    }

    private AdConfig loadFromNetwork(String requestKey, String cachePath) {
        String responseBody = HttpLoader.loadString(requestKey);
        if (responseBody != null) {
            // The raw body is written to disk before parsing, so a response that is not valid JSON
            // is still cached.
            FileUtil.ensureFile(cachePath, true);
            File cacheFile = new File(cachePath);
            IoUtils2.writeStringToFile(responseBody, cacheFile);
            return parseConfig(responseBody);
        }
        return null;
    }

    /**
     * Returns null only on malformed JSON. A valid object without the "enableOfficialAds" key
     * yields a config whose flag stays false.
     */
    private AdConfig parseConfig(String json) {
        AdConfig config = new AdConfig();
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("enableOfficialAds")) {
                config.setEnableOfficialAds(root.optBoolean("enableOfficialAds"));
            }
        } catch (JSONException e) {
            Logger.error("RequestConfigTask", e);
            return null;
        }
        return config;
    }
}
