/*
 * A holder with a kind, as the build merged several holders into one class. Kind 1 is the billing
 * manager's key holder: value is the store's public key that purchase signatures are checked
 * against (set by BillingManager.setConfig); while it is null, nothing is checked. Kind 2 is the
 * state of the ad slots (AdManager.slots): ready once the ad setup has been read.
 */
package cache;

public final class ProductCache {
    public final int kind;
    public Object value;
    public boolean ready;

    public ProductCache(int kind) {
        this.kind = kind;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
