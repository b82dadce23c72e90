/*
 * Picks which gift the carousel shows and rotates through eligible candidates on each call. The
 * startIndex, limit and show count come from AppUtils under the key "carousel". select keeps
 * current while it is still valid. Otherwise it advances to the candidate after current, and it
 * reports through SelectionResult whether the choice changed.
 */
package playback.select;

import app.db.GiftEntity;

import filters.CategoryFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.mediautil.MediaUtils;

import storage.PathUtils;

import app.rate.AppUtils;

import app.core2.Predicate;
import app.core2.ViewUtils;

public final class CarouselSelector extends MediaUtils {
    public final String category;
    public final boolean allowAll;
    public GiftEntity current;
    /**
     * When true, select skips reusing current and restricts candidates to featured items.
     */
    public boolean needsRefresh;
    public int candidateCount;

    public CarouselSelector(String category, boolean allowAll) {
        this.category = category;
        this.allowAll = allowAll;
    }

    /**
     * The item at startIndex goes first, then the rest in list order. Items are skipped by their
     * index field, not by position. Example: with limit 3 and no category, the result is the start
     * item plus the next two eligible items.
     */
    public final ArrayList selectCandidates(List list, int startIndex, int limit, boolean featuredOnly) {
        // A category or a negative limit lifts the cap to 1000, so category filtering sees nearly
        // the whole list.
        int max = (limit < 0 || this.category != null) ? 1000 : limit;
        ArrayList<GiftEntity> result = new ArrayList<>();
        if (!ViewUtils.isOutOfBounds(startIndex, list)) {
            GiftEntity first = (GiftEntity) list.get(startIndex);
            if (isEligible(first) && (!featuredOnly || first.featured)) {
                result.add(first);
            }
        }
        for (GiftEntity item : (List<GiftEntity>) list) {
            if (item.index == startIndex) continue;
            if (isEligible(item)) {
                if (featuredOnly && !item.featured) continue;
                result.add(item);
                if (result.size() >= max) return result;
            }
        }
        if (this.category != null && !result.isEmpty()) {
            Predicate filter = new CategoryFilter(this.category);
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                // Items for which the filter returns true are removed, not kept.
                if (filter.test(iterator.next())) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    public final boolean isEligible(GiftEntity item) {
        return !item.isExpired && (allowAll || PathUtils.isPlayable(item));
    }

    @Override
    public final Object select(ArrayList arrayList) {
        // candidateCount counts featured candidates only, whatever path select takes afterwards.
        int startIndex = AppUtils.getStartIndex("carousel");
        int limit = AppUtils.getShowLimit("carousel");
        this.candidateCount = selectCandidates(arrayList, startIndex, limit, true).size();
        // Reuse requires current to be non-null, still eligible and still in the list, and
        // needsRefresh to be false. Then changed is false.
        if (!this.needsRefresh && this.current != null
                && isEligible(this.current) && arrayList.contains(this.current)) {
            return new SelectionResult(this.current, false);
        }
        GiftEntity gift = null;
        if (AppUtils.getShowCount("carousel") != 0
                && !(arrayList = selectCandidates(arrayList, startIndex, limit,
                        this.needsRefresh || this.current != null)).isEmpty()) {
            // The choice wraps to the item after current. Example: with three candidates and
            // current at position 2, (2+1)%3 gives 0. If current is absent, indexOf returns -1,
            // which also gives 0.
            gift = (GiftEntity) arrayList.get(this.current != null
                    ? (arrayList.indexOf(this.current) + 1) % arrayList.size() : 0);
        }
        // A show count of 0 or an empty candidate list leaves gift null. current is then cleared,
        // and changed is true if something was showing before.
        boolean changed = !ViewUtils.objectsEqual(gift, this.current);
        this.current = gift;
        return new SelectionResult(gift, changed);
    }
}
