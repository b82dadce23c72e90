/*
 * The answer to a purchases query of one product type (kind 4): the processor that sent it, the
 * product ids asked for and the refresh's answer counter. An answer that is not OK ends the query
 * with code 4 (developer error) or 5 (any other error). An OK answer marks each asked product that
 * no purchase holds as not bought (state 1), hands the purchases to the processor and ends the
 * query with code 0.
 */
package handlers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.task4.StoreResult;
import billing.PurchaseProcessor;
import com.android.billingclient.api.Purchase;
import counters.TrackList;

public final class QueryListener {
    private static final int DEVELOPER_ERROR = 5;

    public final int kind;
    public final PurchaseProcessor processor;
    public final ArrayList productIds;
    public final TrackList counter;

    public QueryListener(int kind, PurchaseProcessor processor, ArrayList productIds, TrackList counter) {
        this.kind = kind;
        this.processor = processor;
        this.productIds = productIds;
        this.counter = counter;
    }

    public void onResult(StoreResult result, List purchases) {
        int code;
        if (result.responseCode != StoreResult.OK) {
            code = result.responseCode == DEVELOPER_ERROR ? 4 : 5;
        } else {
            HashSet bought = new HashSet();
            for (Object o : purchases) {
                bought.addAll(((Purchase) o).b());
            }
            for (Object id : productIds) {
                if (!bought.contains(id)) {
                    processor.store.e(1, (String) id, null);
                }
            }
            processor.processPurchases(purchases);
            code = 0;
        }
        processor.onQueryFinished(code);
        if (counter != null) {
            counter.onAnswer(code);
        }
    }
}
