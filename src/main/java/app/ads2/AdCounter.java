/*
 * Where the ad switch of a test build is fetched from (requestKey, a config address) and who is
 * told of it (callback); ConfigRequestTask reads both.
 */
package app.ads2;

import ads.config.ConfigCallback;

public class AdCounter {
    private String requestKey;
    private ConfigCallback callback;

    public String getRequestKey() {
        return requestKey;
    }

    public ConfigCallback getCallback() {
        return callback;
    }

    public void copyFrom(AdCounter other) {
        requestKey = other.requestKey;
        callback = other.callback;
    }
}
