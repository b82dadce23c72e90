/*
 * Implements every AdCallback method as an empty body, so subclasses override only the events they
 * need.
 */
package ads;

public abstract class AdCallbackAdapter implements AdCallback {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLoadResult(boolean loadSucceed) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
