/*
 * The app wall's gifts in memory, as TabManager builds it: the current GiftResult (replaced in
 * place when a load ends), the TaskHolder whose lists hold the wall's listeners, and the
 * GiftLoader that fills it. loaded tells that a load has filled the result at least once. select
 * hands the gifts (none before a load) to a selector, which picks what a place of the wall shows;
 * update puts a changed gift back into the list.
 */
package gifts;

import java.util.ArrayList;

import app.database.TaskHolder;
import app.db.GiftEntity;
import app.gift.GiftResult;
import app.loader2.GiftLoader;
import app.mediautil.MediaUtils;

public final class GiftState {
    public Object result;
    public Object taskHolder;
    public GiftLoader loader;
    public volatile boolean loaded;
    /** The billing flow parameters that AppHub.buildBillingFlowParams builds (another role of this merged class). */
    public boolean hasPackageName;
    public Object updateParams;
    public ArrayList items;
    public Object products;

    public Object select(MediaUtils selector) {
        ArrayList gifts = loaded ? ((GiftResult) result).giftEntities : new ArrayList(0);
        return selector.select(gifts);
    }

    /** Orders the gifts by their index. */
    public void prepare() {
        ((GiftResult) result).giftEntities.sort((a, b) -> Integer.compare(((GiftEntity) a).index, ((GiftEntity) b).index));
    }

    /**
     * Replaces the equal gift (same giftId) in the list with this one; with notify, the wall's
     * listeners hear of it.
     */
    public void update(GiftEntity gift, boolean notify) {
        ArrayList gifts = ((GiftResult) result).giftEntities;
        int index = gifts.indexOf(gift);
        if (index >= 0) {
            gifts.set(index, gift);
        }
        if (notify) {
            ((TaskHolder) taskHolder).dispatchRecycle();
        }
    }
}
