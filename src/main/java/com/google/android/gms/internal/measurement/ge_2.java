/*
 * One class with two roles, as the build merged them:
 * - a play queue (built from an OrderMode): a holds the items, b the index of the current one, c
 *   the OrderMode that picks the next and previous index, and d a counter (a VideoPreferences of
 *   kind 10) that is reset whenever the items change. c(boolean) and d() step forward and back, f
 *   hands each queued item that a list also holds to a callback.
 * - the answer to a purchase acknowledgement (built from a PurchaseProcessor, the purchase, its
 *   token and the retry count): e marks the purchase's products acknowledged on success, and on
 *   failure asks again after RETRY_DELAYS_MS, at most three times. The fields then hold the
 *   processor (a), the retry count (b), the purchase (c) and the token (d).
 */
package com.google.android.gms.internal.measurement;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core2.TaggedHolder;
import app.hidevideo.VideoPreferences;
import app.order.OrderMode;
import app.playback.PairCallback;
import app.playback.QueueResult;
import app.task4.StoreResult;
import billing.PurchaseProcessor;

public final class ge_2 {
    public Object a;
    public int b;
    public Object c;
    public Object d;

    public ge_2(OrderMode mode) {
        this.a = new ArrayList();
        this.b = 0;
        this.c = mode;
        this.d = new VideoPreferences(10);
    }

    public ge_2(PurchaseProcessor processor, Purchase purchase, String token, int retryCount) {
        this.a = processor;
        this.c = purchase;
        this.d = token;
        this.b = retryCount;
    }

    /** Brings the current index back inside the items: past either end it goes to 0. */
    public final void a() {
        ArrayList items = (ArrayList) this.a;
        if (this.b < 0 || this.b >= items.size()) {
            this.b = 0;
        }
    }

    /** The current item, or null when the queue is empty. */
    public final Object b() {
        ArrayList items = (ArrayList) this.a;
        if (items.isEmpty()) {
            return null;
        }
        a();
        return items.get(this.b);
    }

    /**
     * Steps to the next item. When a video ended on its own (completed), the order mode decides:
     * it may repeat the current item, wrap, or end the queue (an index of -1, which gives
     * QueueResult.EMPTY). A step the user asked for always wraps to the next item.
     */
    public final QueueResult c(boolean completed) {
        ArrayList items = (ArrayList) this.a;
        if (items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        a();
        OrderMode mode = (OrderMode) this.c;
        int next = completed ? mode.getNextIndex(this.b, items.size()) : mode.getNextWrapped(this.b, items.size());
        if (next < 0 || next >= items.size()) {
            return QueueResult.EMPTY;
        }
        this.b = next;
        return QueueResult.create(true, false);
    }

    /** Steps back to the previous item, wrapping from the first to the last. */
    public final QueueResult d() {
        ArrayList items = (ArrayList) this.a;
        if (items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        a();
        int previous = ((OrderMode) this.c).getPrevWrapped(this.b, items.size());
        if (previous < 0) {
            previous += items.size();
        }
        this.b = previous;
        return QueueResult.create(true, false);
    }

    /**
     * Hands each queued item that equals an item of the list to the callback, with that item.
     * currentChanged is reported when the current item was one of them.
     */
    public final QueueResult f(List list, PairCallback callback) {
        ArrayList items = (ArrayList) this.a;
        if (list == null || list.isEmpty() || items.isEmpty()) {
            return QueueResult.EMPTY;
        }
        Object current = b();
        boolean currentChanged = current != null && list.contains(current);
        for (int i = 0; i < items.size(); i++) {
            Object queued = items.get(i);
            for (Object given : list) {
                if (queued.equals(given)) {
                    callback.onPairResult(queued, given);
                }
            }
        }
        return QueueResult.create(currentChanged, false);
    }

    /** The store's answer to the acknowledgement. */
    public final void e(StoreResult result) {
        PurchaseProcessor processor = (PurchaseProcessor) this.a;
        Purchase purchase = (Purchase) this.c;
        String token = (String) this.d;
        int retryCount = this.b;
        processor.pendingTokens.remove(token);
        if (result.responseCode == 0) {
            Iterator it = purchase.b().iterator();
            while (it.hasNext()) {
                processor.store.e(4, (String) it.next(), token);
            }
        } else if (retryCount < PurchaseProcessor.RETRY_DELAYS_MS.length) {
            TaggedHolder.getInstance().postDelayed2(() -> processor.acknowledge(purchase, retryCount + 1),
                    PurchaseProcessor.RETRY_DELAYS_MS[retryCount]);
        }
    }
}
