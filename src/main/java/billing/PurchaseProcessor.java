/*
 * Runs product detail queries, purchase queries, acknowledgement and purchase launch against the
 * billing client held by BillingManager's connector, and keeps the results in the injected store.
 * queryProductDetails and refreshPurchases split the store's registered product keys into subs and
 * inapp groups and issue one query per non-empty group. The activeQueries and activeHistoryQueries
 * counters are raised per query and lowered in onProductDetailsResponse and onQueryFinished, so a
 * new round is skipped while one is outstanding unless a refresh is forced. Changed details are
 * announced through UpdateTask on the store's CountingLock. launchPurchaseFlow then builds its
 * flow parameters from those stored details.
 */
package billing;

import elnobex.MultiCallback;
import app.callbacks2.PlaybackHelper;
import app.callbacks4.Dispatcher;
import app.core2.ViewUtils;
import app.hidevideo.VideoPreferences;
import app.store.AppStore;
import app.task.ProductIdHandler;
import app.task4.OneTimeOffer;
import app.task4.PricePhase;
import app.task4.ProductParams;
import app.task4.ProductRequest;
import app.task4.PurchaseData;
import app.task4.StoreClient;
import app.task4.StoreResult;
import app.task4.SubscriptionOffer;
import app.task4.TaskRunnable;
import app.util3.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import audio.mp3.music.player.R;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.ge_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.v_2;

import counters.TrackList;

import flow.FlowParamsBuilder;

import handlers.QueryListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger2;

import options.UpdateOptions;

import org.json.JSONObject;

import app.billing.BillingManager;
import app.billing.ProductDetail;
import app.billing.ProductInfo;
import app.billing.ProductKey;

import receivers.DetailsReceiver;

import locks.CountingLock;
import sync.SubtitleTrack;

public final class PurchaseProcessor {
    public static final long[] RETRY_DELAYS_MS = {1000L, 2000L, 4000L};
    /**
     * Purchase queries started by queryPurchases and not yet closed by onQueryFinished;
     * refreshPurchases runs only while this is zero, unless forced.
     */
    public final AtomicInteger activeHistoryQueries = new AtomicInteger(0);
    /**
     * Detail queries started by queryDetailsByType and not yet answered in
     * onProductDetailsResponse; queryProductDetails does nothing while this is positive.
     */
    public final AtomicInteger activeQueries = new AtomicInteger(0);
    public final androidx.viewpager2.adapter.c_2 store;
    /**
     * Tokens acknowledge has already sent. A token is added before the request, so a repeat call
     * with the same purchase returns without sending again.
     */
    public final HashSet pendingTokens = new HashSet();

    public PurchaseProcessor(androidx.viewpager2.adapter.c_2 store) {
        this.store = store;
    }

    /**
     * Sends an acknowledgement for the purchase's token, handing the purchase, token and i to the
     * result callback. Nothing happens if the token is already in pendingTokens or the connector
     * is not connected. In the second case the token is not recorded, so a later call can still
     * send it.
     */
    public final void acknowledge(Purchase purchase, int i) {
        String token = purchase.a();
        HashSet tokens = this.pendingTokens;
        if (!tokens.contains(token)) {
            BillingConnector verifier = BillingManager.getInstance().connector;
            if (verifier.isConnected()) {
                tokens.add(token);
                if (token != null) {
                    Dispatcher dispatcher = new Dispatcher();
                    dispatcher.delegate = token;
                    StoreClient getBillingClient = verifier.billingClient;
                    if (getBillingClient == null) {
                        Logger2.reportUninitialized("getBillingClient");
                        return;
                    }
                    getBillingClient.acknowledgePurchase(dispatcher, new ge_2(this, purchase, token, i));
                } else {
                    PlaybackHelper.throwIllegalArgumentMessage("Purchase token must be set");
                }
            }
        }
    }

    public final void launchPurchaseFlow(Activity activity, String productId) {
        String str;
        ProductDetail productDetail;
        String str2 = null;
        BillingConnector verifier = BillingManager.getInstance().connector;
        // Without a connection no flow starts. cancelRetry triggers an immediate reconnect if the
        // connector is disconnected and has a client.
        if (!verifier.isConnected()) {
            verifier.cancelRetry();
            return;
        }
        androidx.viewpager2.adapter.c_2 store = this.store;
        ProductInfo productInfo = store.b(productId);
        HashMap hashMap = productInfo.details;
        ProductKey productKey = productInfo.key;
        if (!productInfo.isPurchased()) {
            store.e(2, productId, null);
        }
        PurchaseData purchaseData = productInfo.purchase;
        // No PurchaseData means onProductDetailsResponse has not filled this product yet. Instead
        // of a flow, the store's subscription management page opens, narrowed to the product and
        // this app's package when productId is given, and the pending sku is cleared.
        if (purchaseData == null) {
            if (productId == null) {
                str = "https://play.google.com/store/account/subscriptions";
            } else {
                str = "https://play.google.com/store/account/subscriptions?sku=" + productId + "&package=" + activity.getPackageName();
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            intent.addFlags(268435456);
            activity.startActivity(intent);
            BillingManager.getInstance().clearPendingSku();
            return;
        }
        try {
            SubtitleTrack paramsBuilder = new SubtitleTrack(28, false);
            paramsBuilder.details = purchaseData;
            // The one-time offer token is the default. A ProductDetail stored under the key's sku
            // overrides it with its title, which onProductDetailsResponse fills with the offer
            // token of the cheapest subscription phase.
            if (purchaseData.getOneTimeOffer() != null) {
                String str3 = purchaseData.getOneTimeOffer().offerToken;
                if (str3 != null) {
                    paramsBuilder.offerToken = str3;
                }
            }
            productDetail = (ProductDetail) hashMap.get(productKey.sku);
            // A subscription has no usable offer without that stored title, so it shows the error
            // toast and stops. An in-app product continues with the one-time token, or with none.
            if ((productDetail != null ? productDetail.title : null) == null) {
                if ("subs".equals(productKey.type)) {
                    ViewUtils.showToastFromResId(activity, R.string.purchase_error_empty_token);
                    BillingManager.getInstance().clearPendingSku();
                    return;
                }
            } else {
                ProductDetail productDetail2 = (ProductDetail) hashMap.get(productKey.sku);
                if (productDetail2 != null) {
                    str2 = productDetail2.title;
                }
                if (TextUtils.isEmpty(str2)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                paramsBuilder.offerToken = str2;
            }
            FlowParamsBuilder flowParams = new FlowParamsBuilder();
            UpdateOptions updateOptions = new UpdateOptions();
            updateOptions.mode = 0;
            updateOptions.enabled = true;
            flowParams.updateOptions = updateOptions;
            if (paramsBuilder.details == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            ArrayList list = ViewUtils.singletonList(new ProductParams(paramsBuilder));
            flowParams.productParamsList = new ArrayList<>(list);
            StoreClient getBillingClient = verifier.billingClient;
            if (getBillingClient == null) {
                throw new NullPointerException("getBillingClient");
            }
            // Only a non-zero response clears the pending sku here. After a successful launch it
            // stays set until processPurchases resets it.
            if (getBillingClient.launchFlow(activity, flowParams.build()).responseCode != 0) {
                BillingManager.getInstance().clearPendingSku();
            }
            return;
        } catch (Exception unused) {
            ViewUtils.showToastFromResId(activity, R.string.purchase_error_empty_token);
            BillingManager.getInstance().clearPendingSku();
            return;
        }
    }

    /**
     * Handles one detail response for the given type. It lowers activeQueries without going below
     * zero, then merges each returned PurchaseData into the store's ProductInfo for its productId.
     * A null type or list, as sent for an empty registry, only lowers the counter.
     */
    public final void onProductDetailsResponse(String type, List list) {
        AtomicInteger atomicInteger = this.activeQueries;
        if (atomicInteger.get() > 0) {
            atomicInteger.decrementAndGet();
        }
        if (type != null) {
            if (list != null) {
                androidx.viewpager2.adapter.c_2 store = this.store;
                store.a = SystemClock.elapsedRealtime();
                for (PurchaseData purchaseData : (List<PurchaseData>) list) {
                    ProductInfo productInfo = store.b(purchaseData.productId);
                    HashMap hashMap = productInfo.details;
                    // Data equal to what is already stored is skipped, so a repeated response
                    // causes no update and no notification. Changed data ends with a kind 2
                    // UpdateTask run through the store's CountingLock.
                    if (!purchaseData.equals(productInfo.purchase)) {
                        productInfo.title = purchaseData.title;
                        productInfo.purchase = purchaseData;
                        if (!"subs".equals(type)) {
                            // In-app offers are grouped by offerId in first-seen order, and each
                            // group is stored under its offer id. The exception is a product whose
                            // sku and category both equal unique_plan_id_inapp: every group goes
                            // under that one key, so the last group stays.
                            if ("inapp".equals(type) && purchaseData.oneTimeOffers != null) {
                                LinkedHashMap<String, List> hashMap2 = new LinkedHashMap<>();
                                for (Object o : purchaseData.oneTimeOffers) {
                                    OneTimeOffer offer = (OneTimeOffer) o;
                                    String offerId = offer.offerId;
                                    List list2 = hashMap2.get(offerId);
                                    if (list2 == null) {
                                        list2 = new ArrayList();
                                        hashMap2.put(offerId, list2);
                                    }
                                    list2.add(offer);
                                }
                                for (Map.Entry<String, List> entry : hashMap2.entrySet()) {
                                    ProductKey productKey = productInfo.key;
                                    if (!"unique_plan_id_inapp".equals(productKey.sku) || !"unique_plan_id_inapp".equals(productKey.category)) {
                                        hashMap.put(entry.getKey(), androidx.viewpager2.adapter.c_2.a(entry.getValue()));
                                    } else {
                                        hashMap.put("unique_plan_id_inapp", androidx.viewpager2.adapter.c_2.a(entry.getValue()));
                                    }
                                }
                            }
                        } else if (purchaseData.subscriptionOffers != null) {
                            // Subscription offers are grouped by basePlanId, and each base plan
                            // gets one ProductDetail keyed by its plan id.
                            LinkedHashMap<String, List> hashMap3 = new LinkedHashMap<>();
                            for (Object o : purchaseData.subscriptionOffers) {
                                SubscriptionOffer offer = (SubscriptionOffer) o;
                                String planId = offer.basePlanId;
                                List list3 = hashMap3.get(planId);
                                if (list3 == null) {
                                    list3 = new ArrayList();
                                    hashMap3.put(planId, list3);
                                }
                                list3.add(offer);
                            }
                            for (Map.Entry<String, List> entry2 : hashMap3.entrySet()) {
                                String key = entry2.getKey();
                                List list4 = entry2.getValue();
                                ProductDetail productDetail = new ProductDetail();
                                Iterator it = list4.iterator();
                                // The lowest price restarts at Long.MAX_VALUE for each plan and is
                                // shared across all its offers. Example: phases of 0, 4990000 and
                                // 2990000 micros set the free trial period from the first and keep
                                // 2990000 with its amount, formatted text and offer token. An
                                // equal later price does not replace it, and the last free phase
                                // seen sets the period.
                                long j = Long.MAX_VALUE;
                                while (it.hasNext()) {
                                    SubscriptionOffer offer = (SubscriptionOffer) it.next();
                                    // Keeps the free trial period and the cheapest paid phase of the plan.
                                    for (Object p : (ArrayList) offer.pricing.phases) {
                                        PricePhase phase = (PricePhase) p;
                                        long j2 = phase.priceMicros;
                                        if (j2 == 0) {
                                            productDetail.freeTrialPeriod = phase.period;
                                        } else if (j2 < j) {
                                            productDetail.updateTime = j2;
                                            productDetail.priceAmount = phase.priceAmount;
                                            productDetail.priceFormatted = phase.priceFormatted;
                                            productDetail.title = offer.offerToken;
                                            j = j2;
                                        }
                                    }
                                }
                                hashMap.put(key, productDetail);
                            }
                        }
                        ((CountingLock) store.c).execute(new UpdateTask(2, productInfo)::accept);
                    }
                }
            }
        }
    }

    /**
     * Closes one purchase query, lowering activeHistoryQueries without going below zero. For a
     * non-zero i, every registered product still at state -1 moves to 0 and is announced with a
     * kind 1 UpdateTask. With i zero only the counter changes.
     */
    public final void onQueryFinished(int i) {
        AtomicInteger atomicInteger = this.activeHistoryQueries;
        if (atomicInteger.get() > 0) {
            atomicInteger.decrementAndGet();
        }
        if (i != 0) {
            androidx.viewpager2.adapter.c_2 store = this.store;
            Iterator it = ((ArrayList) store.e).iterator();
            while (it.hasNext()) {
                ProductInfo productInfo = store.b(((ProductKey) it.next()).id);
                if (productInfo.state == -1) {
                    productInfo.state = 0;
                    ((CountingLock) store.c).execute(new UpdateTask(1, productInfo)::accept);
                }
            }
        }
    }

    /**
     * Walks the purchases in order and clears the manager's pendingSku once the whole list is
     * done, also for an empty list.
     */
    public final void processPurchases(List list) {
        loop1:
        for (Purchase purchase : (List<Purchase>) list) {
            ArrayList skus = purchase.b();
            JSONObject json = purchase.c;
            androidx.viewpager2.adapter.c_2 store = this.store;
            ArrayList arrayList = (ArrayList) store.e;
            // Purchases containing a product that is not registered are skipped.
            Iterator it = skus.iterator();
            loop2:
            while (it.hasNext()) {
                String str = (String) it.next();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    if (((ProductKey) it2.next()).id.equals(str)) {
                        continue loop2;
                    }
                }
                continue loop1;
            }
            // The code comes from the purchase JSON. purchaseState 4 gives 2. Any other or missing
            // value gives 4, or 3 when acknowledged is explicitly false. Example: state 0 with
            // acknowledged false gives 3; state 0 without that field gives 4.
            int optInt = json.optInt("purchaseState", 1);
            int i = 4;
            int purchaseState;
            if (optInt != 4) {
                purchaseState = 1;
            } else {
                purchaseState = 2;
            }
            if (purchaseState != 1) {
                if (purchaseState != 2) {
                    i = 0;
                } else {
                    i = 2;
                }
            } else if (!json.optBoolean("acknowledged", true)) {
                i = 3;
            }
            // Only code 3 purchases are signature-checked, and only when the manager's cache holds
            // a key string; with no key they go through unchecked. Missing data, key or signature
            // counts as a failed check.
            if (i == 3) {
                String str2 = (String) BillingManager.getInstance().cache.value;
                if (str2 != null) {
                    String data = purchase.a;
                    String signature = purchase.b;
                    boolean verified = false;
                    if (TextUtils.isEmpty(data) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(signature)) {
                        Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
                    } else {
                        try {
                            // Purchases whose signature does not match the public key are skipped.
                            verified = AppUtils.verifySignature(AppUtils.decodePublicKey(str2), data, signature);
                        } catch (Exception e) {
                            // An IOException from the check is logged and leaves the purchase
                            // unverified, so it is skipped. Any other exception propagates and
                            // stops the remaining purchases.
                            if (!(e instanceof IOException)) {
                                throw e;
                            }
                            Log.e("IABUtil/Security", "Error generating PublicKey from encoded key: " + e.getMessage());
                        }
                    }
                    if (!verified) {
                        continue loop1;
                    }
                }
            }
            // Each sku of the purchase is passed to the store with the code i and the purchase
            // token.
            Iterator it3 = purchase.b().iterator();
            while (it3.hasNext()) {
                store.e(i, (String) it3.next(), purchase.a());
            }
            if (i == 3) {
                ArrayList skus2 = purchase.b();
                Iterator it4 = skus2.iterator();
                while (it4.hasNext()) {
                    String str3 = (String) it4.next();
                    Iterator it5 = arrayList.iterator();
                    while (it5.hasNext()) {
                        if (((ProductKey) it5.next()).id.equals(str3)) {
                            break;
                        }
                    }
                }
                // Code 3 already means acknowledged is false, so each code 3 purchase that reaches
                // here is acknowledged. acknowledge itself ignores tokens it has already sent.
                boolean optBoolean = json.optBoolean("acknowledged", true);
                if (!optBoolean) {
                    acknowledge(purchase, 0);
                }
            }
        }
        BillingManager.getInstance().pendingSku = null;
    }

    /**
     * Starts a detail round unless one is outstanding. Example: two subs ids and one inapp id give
     * two queries and raise activeQueries to 2. Later calls return at once until both responses
     * have lowered it.
     */
    public final void queryProductDetails() {
        if (this.activeQueries.get() <= 0) {
            androidx.viewpager2.adapter.c_2 store = this.store;
            // An empty registry is reported as an empty response, which only lowers the counter.
            if (((ArrayList) store.e).isEmpty()) {
                onProductDetailsResponse(null, null);
                return;
            }
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            Iterator it = ((ArrayList) store.e).iterator();
            while (it.hasNext()) {
                ProductKey productKey = (ProductKey) it.next();
                String type = productKey.type;
                String str = productKey.id;
                // Product types other than subs and inapp are not queried.
                if (type.equals("subs")) {
                    arrayList.add(str);
                } else if (productKey.type.equals("inapp")) {
                    arrayList2.add(str);
                }
            }
            if (!arrayList.isEmpty()) {
                queryDetailsByType("subs", arrayList);
            }
            if (!arrayList2.isEmpty()) {
                queryDetailsByType("inapp", arrayList2);
            }
        }
    }

    //商品详情
    public final void queryDetailsByType(String type, ArrayList list) {
        activeQueries.incrementAndGet();
        // Each id becomes a ProductRequest through a ProductIdHandler for this type.
        ArrayList list2 = ViewUtils.mapList(list, new ProductIdHandler(type));
        AppStore appStoreRollTask = new AppStore(16, false);
        if (!list2.isEmpty()) {
            // The query is sent only for a non-empty list whose products share one type, with
            // play_pass_subs left out of that check. Otherwise the matching message goes to
            // throwIllegalArgumentMessage.
            HashSet hashSet = new HashSet();
            for (ProductRequest product : (ArrayList<ProductRequest>) list2) {
                if (!"play_pass_subs".equals(product.productType)) {
                    hashSet.add(product.productType);
                }
            }
            if (hashSet.size() <= 1) {
                appStoreRollTask.target = r_2.l(list2);
                if (appStoreRollTask.target != null) {
                    final VideoPreferences queryParams = new VideoPreferences();
                    queryParams.store = (r_2) appStoreRollTask.target;
                    // The client comes from BillingManager's connector; the DetailsReceiver gets
                    // this processor and the type.
                    final BillingConnector verifier = BillingManager.getInstance().connector;
                    final StoreClient getBillingClient = verifier.billingClient;
                    if (getBillingClient == null) {
                        Logger2.reportUninitialized("getBillingClient");
                        return;
                    }
                    getBillingClient.queryDetails(queryParams, new DetailsReceiver(this, type));
                    return;
                }
                PlaybackHelper.throwIllegalArgumentMessage("Product list must be set to a non empty list.");
                return;
            }
            PlaybackHelper.throwIllegalArgumentMessage("All products should be of the same product type.");
            return;
        }
        PlaybackHelper.throwIllegalArgumentMessage("Product list cannot be empty.");
    }

    /**
     * Starts one purchase query for type. It raises activeHistoryQueries and hands the ids and the
     * shared TrackList to a QueryListener.
     */
    public final void queryPurchases(String type, ArrayList fashion, TrackList trackList) {
        BillingConnector verifier = BillingManager.getInstance().connector;
        this.activeHistoryQueries.incrementAndGet();
        StoreClient getBillingClient = verifier.billingClient;
        if (getBillingClient == null) {
            Logger2.reportUninitialized("getBillingClient");
            return;
        }
        QueryListener listener = new QueryListener(4, this, fashion, trackList);
        // The query runs through StoreClient.runAsync with the client's callback handler and
        // executor. If that returns null, the error is logged and the listener gets the client's
        // connection error result at once.
        if (StoreClient.runAsync(new com.google.android.gms.internal.consent_sdk.h(getBillingClient, listener, type), 30000L,
                new TaskRunnable(getBillingClient, 1, listener), getBillingClient.callbackHandler(), getBillingClient.executor()) == null) {
            StoreResult result = getBillingClient.connectionErrorResult();
            getBillingClient.logResult(25, 9, result);
            listener.onResult(result, v_2.v);
        }
    }

    /**
     * Queries purchases for every registered subs and inapp product, only when refresh is true or
     * no purchase query is outstanding. With nothing to query it finishes at once with code 1,
     * through onQueryFinished and, if a callback is given, its owner's onRestoreFinished.
     */
    public final void refreshPurchases(boolean refresh, MultiCallback callback) {
        if (refresh || this.activeHistoryQueries.get() <= 0) {
            androidx.viewpager2.adapter.c_2 store = this.store;
            boolean empty = ((ArrayList) store.e).isEmpty();
            String str = "subs";
            int i = 1;
            if (empty) {
                onQueryFinished(1);
                if (callback != null) {
                    ((BillingManager) callback.owner).onRestoreFinished(1);
                    return;
                }
                return;
            }
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            Iterator it = ((ArrayList) store.e).iterator();
            while (it.hasNext()) {
                ProductKey productKey = (ProductKey) it.next();
                String type = productKey.type;
                String str2 = productKey.id;
                if (type.equals(str)) {
                    arrayList.add(str2);
                } else if (productKey.type.equals("inapp")) {
                    arrayList2.add(str2);
                }
            }
            int i2 = 0;
            int i3 = !arrayList.isEmpty() ? 1 : 0;
            if (arrayList2.isEmpty()) {
                i = 0;
            }
            int i4 = i3 + i;
            if (i4 == 0) {
                onQueryFinished(1);
                if (callback != null) {
                    ((BillingManager) callback.owner).onRestoreFinished(1);
                    return;
                }
                return;
            }
            // One TrackList is shared by both queries, starting at done 0 with total set to the
            // number of queries issued. Example: subs ids alone give total 1; subs and inapp ids
            // give total 2.
            TrackList fashion = new TrackList(i2);
            fashion.done = 0;
            fashion.total = i4;
            fashion.callback = callback;
            if (!arrayList.isEmpty()) {
                queryPurchases(str, arrayList, fashion);
            }
            if (!arrayList2.isEmpty()) {
                queryPurchases("inapp", arrayList2, fashion);
                return;
            }
        }
    }
}
