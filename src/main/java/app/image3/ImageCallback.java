/*
 * Single-method callback that receives a GiftEntity through onLoaded.
 */
package app.image3;

import app.db.GiftEntity;

public interface ImageCallback {

    void onLoaded(GiftEntity gift);

}
