/*
 * Keeps the known plans, one ProductState per product id, and a persisted purchased flag per
 * product in preferences named billing_preference. setProductDetails condenses queried product
 * details into per-plan price data, and purchase states arrive through setPurchaseState; each
 * change goes to ProductInfoListener subscribers on the event bus, with code 1 for details and 2
 * for purchase state. States are created lazily by getOrCreateState or eagerly by addPlans,
 * starting at 3 when the saved flag is set and -1 otherwise. Reading a state through
 * getOrCreateState checks whether details are older than four hours and asks the Refresher to
 * reload them.
 */
package app.billing;

import android.os.SystemClock;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lb.library.CollectionUtils;

import app.util4.ActivityResultUtils;
import util.MainThreadExecutor;
import util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p5.PlanInfo;
import p5.ProductInfoListener;
import p5.ProductState;

/**
 * 账单状态存储与管理
 * 负责缓存计划信息、商品状态及已购标记
 */
public class PurchaseStore {

    public interface Refresher {
        void onRefresh();
    }

    private final ActivityResultUtils eventBus;
    /**
     * Product id to ProductState; entries may exist for ids with no plan, created by
     * getOrCreateState with a default PlanInfo.
     */
    private final Map productStates = new HashMap();
    private final List plans;
    private final preference.PreferenceBase preferences;
    private final Refresher refresher;
    /**
     * Time of construction or of the last setProductDetails call, on the elapsedRealtime clock so
     * wall-clock changes do not affect staleness.
     */
    private long lastRefreshTime;

    public PurchaseStore(ActivityResultUtils eventBus, Refresher refresher) {
        this.eventBus = eventBus;
        this.refresher = refresher;
        this.plans = new ArrayList();
        this.preferences = new preference.PreferenceBase("billing_preference");
        this.lastRefreshTime = SystemClock.elapsedRealtime();
    }

    private void refreshIfStale() {
        // 4 * 60 * 60 * 1000 is 14400000 ms. Only setProductDetails resets the clock, so once
        // stale, every getOrCreateState call posts another refresh until new details arrive.
        if (SystemClock.elapsedRealtime() - lastRefreshTime > 4 * 60 * 60 * 1_000) {
            MainThreadExecutor.getInstance().post(refresher::onRefresh);
        }
    }

    private ProductState.ProductStateBuilder buildOneTimeDetails(List offers) {
        ProductState.ProductStateBuilder builder = new ProductState.ProductStateBuilder();
        // The cheapest offer wins; the strict comparison keeps the first of equal prices, and an
        // empty list leaves the builder unset.
        long minPrice = Long.MAX_VALUE;
        for (ProductDetails.OneTimePurchaseOfferDetails offer : (List<ProductDetails.OneTimePurchaseOfferDetails>) offers) {
            long micro = offer.getPriceAmountMicros();
            if (micro < minPrice) {
                builder.setPriceAmountMicros(micro);
                builder.setCurrencyCode(offer.d());
                builder.setFormattedPrice(offer.a());
                builder.setOfferToken(offer.b());
                minPrice = micro;
            }
        }
        return builder;
    }

    private ProductState.ProductStateBuilder buildSubscriptionDetails(List offers) {
        ProductState.ProductStateBuilder builder = new ProductState.ProductStateBuilder();
        long minPrice = Long.MAX_VALUE;
        for (ProductDetails.SubscriptionOfferDetails offer : (List<ProductDetails.SubscriptionOfferDetails>) offers) {
            for (ProductDetails.PricingPhase phase : (List<ProductDetails.PricingPhase>) offer.getPricingPhases().getPricingPhaseList()) {
                // Across every phase of every offer in the group, a zero-priced phase gives the
                // free trial period and the cheapest paid phase gives price, period, recurrence
                // and its offer's token. For phases priced 0, 4990000 and 2990000 micros, the
                // trial comes from the first and the price from the third.
                if (phase.getPriceAmountMicros() == 0) {
                    builder.setFreeTrialPeriod(phase.a());
                } else if (phase.getPriceAmountMicros() < minPrice) {
                    minPrice = phase.getPriceAmountMicros();
                    builder.setPriceAmountMicros(minPrice);
                    builder.setCurrencyCode(phase.d());
                    builder.setFormattedPrice(phase.b());
                    builder.setBillingPeriod(phase.a());
                    builder.setRecurrenceMode(phase.e());
                    builder.setOfferToken(offer.b());
                }
            }
        }
        return builder;
    }

    private void savePurchasedFlag(String productId, boolean purchased) {
        // Stored under the product id followed by _purchased, the key isSavedPurchased reads.
        preferences.putBoolean(productId + "_purchased", purchased);
    }

    public ProductState getOrCreateState(String productId) {
        ProductState state = (ProductState) productStates.get(productId);
        if (state == null) {
            PlanInfo plan = (PlanInfo) CollectionUtils.findFirst(plans,
                    p -> ((PlanInfo) p).getProductId().equals(productId));
            // Products unknown to the plan list get a PlanInfo whose base plan and offer ids are
            // both unique_plan_id_inapp, which setProductDetails checks for when storing one-time
            // offers.
            if (plan == null) {
                plan = PlanInfo.create(productId, "unique_plan_id_inapp", "unique_plan_id_inapp");
            }
            int initialState = isSavedPurchased(productId) ? 3 : -1;
            state = new ProductState(plan, initialState);
            productStates.put(productId, state);
        }
        refreshIfStale();
        return state;
    }

    public List getPlans() {
        return plans;
    }

    public boolean isPlanEnabled(String productId) {
        for (PlanInfo info : (List<PlanInfo>) plans) {
            if (info.getProductId().equals(productId)) {
                // Returns the consumable flag of the first plan with this id, false when none
                // matches; onItemsLoaded uses it to choose between consuming and acknowledging.
                return info.isConsumable();
            }
        }
        return false;
    }

    public boolean hasPlan(String productId) {
        for (PlanInfo info : (List<PlanInfo>) plans) {
            if (info.getProductId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAllPlans(List productIds) {
        for (String id : (List<String>) productIds) {
            if (!hasPlan(id)) {
                return false;
            }
        }
        return true;
    }

    public boolean isSavedPurchased(String productId) {
        return preferences.getBoolean(productId + "_purchased", false);
    }

    public boolean hasAnyPurchase() {
        for (PlanInfo plan : (List<PlanInfo>) plans) {
            if (isSavedPurchased(plan.getProductId())) {
                return true;
            }
            // A plan counts as purchased if either its saved flag or its in-memory state says so.
            ProductState state = (ProductState) productStates.get(plan.getProductId());
            if (state != null && state.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPlans() {
        return !plans.isEmpty();
    }

    public void logState(String tag) {
        if (Logger.DEBUG) {
            Log.e("BillingManager", tag + ":" + productStates.values());
        }
    }

    protected void onPurchaseFailed() {
        logState("onPurchaseFailed");
        for (PlanInfo plan : (List<PlanInfo>) plans) {
            ProductState state = getOrCreateState(plan.getProductId());
            // Only states never resolved by a query (-1) become 0, so products that already have a
            // result are untouched.
            if (state.getPurchaseState() == -1) {
                state.setPurchaseState(0);
                eventBus.dispatchTo(l -> ((ProductInfoListener) l).onProductChanged(2, state));
            }
        }
    }

    public void setProductDetails(String productType, List details) {
        lastRefreshTime = SystemClock.elapsedRealtime();
        for (ProductDetails obj : (List<ProductDetails>) details) {
            ProductState state = getOrCreateState(obj.getProductId());
            // Details equal to those already applied are skipped, with no listener event.
            if (obj.equals(state.getProductDetails())) continue;
            state.setTitle(obj.b());
            state.setDescription(obj.a());
            state.setProductDetails(obj);

            if ("subs".equals(productType)) {
                List subDetails = obj.getSubscriptionOfferDetails();
                if (subDetails != null) {
                    // Offers are grouped by the key from offer.a() in first-seen order, and each
                    // group yields one plan details entry under that key.
                    Map offersByBasePlan = new LinkedHashMap();
                    for (ProductDetails.SubscriptionOfferDetails offer : (List<ProductDetails.SubscriptionOfferDetails>) subDetails) {
                        List group = (List) offersByBasePlan.get(offer.a());
                        if (group == null) {
                            group = new ArrayList();
                            offersByBasePlan.put(offer.a(), group);
                        }
                        group.add(offer);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) offersByBasePlan.entrySet()) {
                        state.putPlanDetails((String) entry.getKey(),
                                buildSubscriptionDetails((List) entry.getValue()));
                    }
                }
            } else if ("inapp".equals(productType)) {
                List oneTimeDetails = obj.getOneTimePurchaseOfferDetailsList();
                if (oneTimeDetails != null) {
                    Map offersByOfferId = new LinkedHashMap();
                    for (ProductDetails.OneTimePurchaseOfferDetails detail : (List<ProductDetails.OneTimePurchaseOfferDetails>) oneTimeDetails) {
                        if (Logger.DEBUG) {
                            Log.e("BillingManager", "oneTimePurchaseOfferDetails :" + detail.e());
                        }
                        List group = (List) offersByOfferId.get(detail.e());
                        if (group == null) {
                            group = new ArrayList();
                            offersByOfferId.put(detail.e(), group);
                        }
                        group.add(detail);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) offersByOfferId.entrySet()) {
                        PlanInfo planInfo = state.getPlanInfo();
                        // For a product with the default plan ids, each group is put under
                        // unique_plan_id_inapp rather than under its own key.
                        if ("unique_plan_id_inapp".equals(planInfo.getBasePlanId()) &&
                                "unique_plan_id_inapp".equals(planInfo.getOfferId())) {
                            state.putPlanDetails("unique_plan_id_inapp",
                                    buildOneTimeDetails((List) entry.getValue()));
                        } else {
                            state.putPlanDetails((String) entry.getKey(),
                                    buildOneTimeDetails((List) entry.getValue()));
                        }
                    }
                }
            }
            logState("setProductDetails");
            eventBus.dispatchTo(l -> ((ProductInfoListener) l).onProductChanged(1, state));
        }
    }

    public boolean addPlans(List newPlans) {
        int count = plans.size();
        for (PlanInfo plan : (List<PlanInfo>) newPlans) {
            // Duplicates are found with contains, so PlanInfo equality decides; each new plan gets
            // a fresh ProductState that replaces any entry getOrCreateState made earlier for the
            // same id.
            if (!plans.contains(plan)) {
                plans.add(plan);
                int state = isSavedPurchased(plan.getProductId()) ? 3 : -1;
                productStates.put(plan.getProductId(), new ProductState(plan, state));
            }
        }
        // True when at least one plan was added.
        return count != plans.size();
    }

    public void updatePurchaseState(Purchase purchase, int state) {
        for (String id : (List<String>) purchase.getProducts()) {
            setPurchaseState(id, state, purchase.getPurchaseToken());
        }
    }

    public void setPurchaseState(String productId, int state, String token) {
        ProductState entry = getOrCreateState(productId);
        // Only a change of state counts: the same state with a new token leaves the stored token
        // as it was and sends no event.
        if (entry.getPurchaseState() != state) {
            entry.setPurchaseState(state);
            entry.setPurchaseToken(token);
            boolean purchased = entry.isPurchased();
            // Keeps the persisted flag equal to isPurchased, so states created later in
            // getOrCreateState or addPlans start from it.
            if (isSavedPurchased(productId) != purchased) {
                savePurchasedFlag(productId, purchased);
            }
            logState("setPurchaseState");
            eventBus.dispatchTo(l -> ((ProductInfoListener) l).onProductChanged(2, entry));
        }
    }
}
