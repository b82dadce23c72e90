/*
 * A holder with a kind, as the build merged several holders into one class. Kind 1 is the billing
 * manager's key holder: value is the store's public key that purchase signatures are checked
 * against (set by BillingManager.setConfig); while it is null, nothing is checked.
 */
package cache;

public final class ProductCache {
    public final int kind;
    public Object value;

    public ProductCache(int kind) {
        this.kind = kind;
    }
}
