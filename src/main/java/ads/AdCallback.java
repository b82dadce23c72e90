/*
 * Callbacks an ad reports to its owner as it loads, opens and closes.
 */
package ads;

public interface AdCallback {

    void onAdLoaded();

    void onAdLoadResult(boolean loadSucceed);

    void onAdClosed();

    void onAdOpened();

}
