/*
 * Takes a loaded ad (BaseAd) handed over by ReleaseTask after a successful load.
 */
package app.nordazo;

import ads.BaseAd;

/**
 * 预加载成功回调。
 */
public interface PreloadCallback {
    void accept(BaseAd entry);
}
