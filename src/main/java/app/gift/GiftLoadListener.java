package app.gift;

import giftmodel.GiftResult;

public interface GiftLoadListener {
    public abstract void onLoadComplete(int type, GiftResult result);

    public abstract void onLoadStart(int type);
}
