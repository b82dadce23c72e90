/*
 * Forwards its product to a ProductCallback with a status chosen by kind: kinds 0 and 1 send 2,
 * and every other kind sends 1.
 */
package billing;

import app.core2.ActionCallback;

import app.billing.ProductCallback;
import app.billing.ProductInfo;

public final class UpdateTask implements ActionCallback {
    public final int kind;
    public final ProductInfo product;

    public UpdateTask(int i, ProductInfo productInfo) {
        this.kind = i;
        this.product = productInfo;
    }

    @Override // app.core2.ActionCallback
    public final void accept(Object obj) {
        int i = this.kind;
        ProductCallback productCallback = (ProductCallback) obj;
        // PurchaseProcessor uses kind 2 after product details change, which sends 1. It uses kind
        // 1 when a product moves from state -1 to 0, which sends 2.
        switch (i) {
            case 0:
                productCallback.onProductResult(2, this.product);
                return;
            case 1:
                productCallback.onProductResult(2, this.product);
                return;
            default:
                productCallback.onProductResult(1, this.product);
                return;
        }
    }
}
