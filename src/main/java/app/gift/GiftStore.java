/*
 * Makes the handle that carries a state's records out.
 */
package app.gift;

import gifts.GiftState;

public interface GiftStore {
    GiftHandle create(GiftState giftState);
}
