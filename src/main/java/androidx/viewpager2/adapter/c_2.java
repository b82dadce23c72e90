/*
 * The product store of the billing manager, under the name the build gave it. It keeps, for each
 * registered product (e, a list of ProductKey), its ProductInfo (b, by product id), tells the
 * product callbacks (c, a CountingLock) of each change of state, and remembers in the billing
 * preferences (f) whether a product was bought, so the VIP state is known before the store
 * answers. a is the time of the last product-details answer; when it is over four hours old, a
 * lookup asks the manager (d) to query the details again. A state of 3 or 4 is bought.
 */
package androidx.viewpager2.adapter;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.billing.BillingManager;
import app.billing.BillingTask;
import app.billing.ProductDetail;
import app.billing.ProductInfo;
import app.billing.ProductKey;
import app.core2.TaggedHolder;
import app.store.AppStore;
import app.task4.OneTimeOffer;
import billing.UpdateTask;
import locks.CountingLock;

public final class c_2 {
    private static final long DETAILS_MAX_AGE = 4 * 60 * 60 * 1000L;

    public long a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    /** The cheapest of a product's one-time offers, as the detail the screens show. */
    public static ProductDetail a(List offers) {
        ProductDetail detail = new ProductDetail();
        long cheapest = Long.MAX_VALUE;
        for (Object o : offers) {
            OneTimeOffer offer = (OneTimeOffer) o;
            if (offer.priceMicros < cheapest) {
                cheapest = offer.priceMicros;
                detail.updateTime = offer.priceMicros;
                detail.priceAmount = offer.currencyCode;
                detail.priceFormatted = offer.priceFormatted;
                detail.title = offer.offerToken;
            }
        }
        return detail;
    }

    /**
     * The product's info, made on first lookup from its registered key (or, for an id that was
     * never registered, a one-time product) with its remembered bought state.
     */
    public ProductInfo b(String productId) {
        HashMap infos = (HashMap) this.b;
        ProductInfo info = (ProductInfo) infos.get(productId);
        if (info == null) {
            ProductKey key = null;
            for (Object o : (ArrayList) this.e) {
                if (((ProductKey) o).id.equals(productId)) {
                    key = (ProductKey) o;
                    break;
                }
            }
            if (key == null) {
                key = new ProductKey("inapp", productId, "unique_plan_id_inapp", "unique_plan_id_inapp");
            }
            info = new ProductInfo(key, d(productId) ? 3 : -1);
            infos.put(productId, info);
        }
        if (SystemClock.elapsedRealtime() - this.a > DETAILS_MAX_AGE) {
            this.a = SystemClock.elapsedRealtime();
            TaggedHolder.getInstance().post2(new BillingTask((BillingManager) this.d, 1));
        }
        return info;
    }

    /** Registers a product; false when it was registered already. */
    public boolean c(ProductKey key) {
        ArrayList keys = (ArrayList) this.e;
        if (keys.contains(key)) {
            return false;
        }
        keys.add(key);
        ((HashMap) this.b).put(key.id, new ProductInfo(key, d(key.id) ? 3 : -1));
        return true;
    }

    /** Whether the product was remembered as bought. */
    public boolean d(String productId) {
        return ((AppStore) this.f).getBooleanPref(productId + "_purchased", false);
    }

    /**
     * Sets the product's state; a change is remembered (bought or not) and told to the product
     * callbacks. The token is the purchase's, or null.
     */
    public void e(int state, String productId, String token) {
        ProductInfo info = b(productId);
        if (info.state == state) {
            return;
        }
        info.state = state;
        boolean bought = info.isPurchased();
        if (d(productId) != bought) {
            ((AppStore) this.f).putBooleanPref(productId + "_purchased", bought);
        }
        ((CountingLock) this.c).execute(new UpdateTask(1, info)::accept);
    }
}
