/*
 * One plan that the older billing stack (app/billing/PurchaseStore) sells: the product id, the
 * base plan and the offer (both "unique_plan_id_inapp" for a one-time product). Two plans with
 * the same ids are equal, so a plan is registered once. A plan made by create is not consumable.
 */
package p5;

import java.util.Objects;

public final class PlanInfo {
    private final String productId;
    private final String basePlanId;
    private final String offerId;
    private final boolean consumable;

    private PlanInfo(String productId, String basePlanId, String offerId, boolean consumable) {
        this.productId = productId;
        this.basePlanId = basePlanId;
        this.offerId = offerId;
        this.consumable = consumable;
    }

    public static PlanInfo create(String productId, String basePlanId, String offerId) {
        return new PlanInfo(productId, basePlanId, offerId, false);
    }

    public String getProductId() {
        return productId;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public String getOfferId() {
        return offerId;
    }

    public boolean isConsumable() {
        return consumable;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlanInfo)) {
            return false;
        }
        PlanInfo other = (PlanInfo) o;
        return Objects.equals(productId, other.productId) && Objects.equals(basePlanId, other.basePlanId)
                && Objects.equals(offerId, other.offerId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, basePlanId, offerId);
    }
}
