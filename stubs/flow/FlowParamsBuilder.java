/*
 * Stand-in for BillingFlowParams.Builder of the Google Play Billing library, under the name that
 * the program's billing code gives it: the products to buy and the subscription update options.
 */
package flow;

import java.util.ArrayList;

import options.UpdateOptions;

public class FlowParamsBuilder {
    public UpdateOptions updateOptions;
    public ArrayList productParamsList;

    public FlowParams build() {
        if (productParamsList == null || productParamsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return new FlowParams(new ArrayList(productParamsList), updateOptions);
    }

    /** BillingFlowParams: what one purchase flow buys. */
    public static class FlowParams {
        public final ArrayList productParamsList;
        public final UpdateOptions updateOptions;

        FlowParams(ArrayList productParamsList, UpdateOptions updateOptions) {
            this.productParamsList = productParamsList;
            this.updateOptions = updateOptions;
        }
    }
}
