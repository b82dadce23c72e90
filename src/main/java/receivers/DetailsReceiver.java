/*
 * The answer to a product-details query of one product type: the details go to the processor,
 * which stores them and tells the product callbacks. A failed answer brings no details.
 */
package receivers;

import java.util.List;

import app.task4.StoreResult;
import billing.PurchaseProcessor;

public final class DetailsReceiver {
    public final PurchaseProcessor processor;
    public final String productType;

    public DetailsReceiver(PurchaseProcessor processor, String productType) {
        this.processor = processor;
        this.productType = productType;
    }

    public void onResult(StoreResult result, List details) {
        processor.onProductDetailsResponse(productType, result.responseCode == StoreResult.OK ? details : null);
    }
}
