/*
 * Hears a product's change in the older billing stack (app/billing/PurchaseStore): 1 when its
 * details came, 2 when its purchase state changed.
 */
package p5;

public interface ProductInfoListener {
    void onProductChanged(int change, ProductState state);
}
