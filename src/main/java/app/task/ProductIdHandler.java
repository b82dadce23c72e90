/*
 * Carries one product id string and uses it in two ways. As a PairConsumer it writes the id into
 * the first Music's albumArtPath, ignoring the second. As a Transformer it turns an input string
 * into a ProductRequest paired with the id.
 */
package app.task;

import com.google.android.gms.internal.ads.bm_2;

import app.core2.Transformer;
import app.equalizer2.Music;
import app.callbacks2.PlaybackHelper;
import app.task4.ProductRequest;

public final class ProductIdHandler implements PairConsumer, Transformer {

    public final String productId;

    public ProductIdHandler(String str) {
        this.productId = str;
    }

    @Override
    public void accept(Music music, Music other) {
        music.albumArtPath = this.productId;
    }

    @Override
    public Object transform(Object obj) {
        String string = (String) obj;
        bm_2 request = new bm_2();
        request.a = string;
        request.b = this.productId;
        // The id "first_party" is rejected, since a serialized doc id would be required, and a
        // null input is rejected as a missing product id. Both cases throw IllegalArgumentException
        // through throwIllegalArgumentMessage, so the returns after it are never reached.
        if ("first_party".equals(request.b)) {
            PlaybackHelper.throwIllegalArgumentMessage("Serialized doc id must be provided for first party products.");
            return null;
        } else if (request.a == null) {
            PlaybackHelper.throwIllegalArgumentMessage("Product id must be provided.");
            return null;
        } else {
            return new ProductRequest(request);
        }
    }
}
