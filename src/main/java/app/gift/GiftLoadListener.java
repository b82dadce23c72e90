/*
 * Callback pair that reports the start and the result of a gift load.
 */
package app.gift;

import app.gift.GiftResult;

public interface GiftLoadListener {
    public abstract void onLoadComplete(int type, GiftResult result);

    public abstract void onLoadStart(int type);
}
