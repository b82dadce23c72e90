/*
 * Picks one gift at a time for the carousel and rotates through the candidates each time the pick
 * is recomputed. filter keeps the current selection unless it is marked dirty, is no longer
 * selectable, or has left the list. Otherwise it builds candidates through selectCandidates, moves
 * to the entry after the current one, and reports whether the pick changed. selectCandidates can
 * also narrow the result by a title pattern, and it tracks whether the gift at the start position
 * is still waiting to become ready.
 */
package appwall.strategy;

import com.prisario.appwall.GiftEntity;

import util.MusicUtil;

import app.gift.GiftPreferences;

import com.lb.library.CollectionUtils;

import app.gift.GiftFilters;

import java.util.ArrayList;
import java.util.List;

public class CarouselStrategy extends BaseStrategy {
    private final boolean allowHidden;
    private boolean dirty;
    /**
     * Set when the gift at the start position is selectable but not ready. Once that gift is
     * ready, the selection is cleared so the next rotation starts at index 0, which is where that
     * gift sits.
     */
    private boolean pendingSelection;
    private GiftEntity selected;
    private final String titleFilter;

    private static class TitleFilter implements CollectionUtils.Predicate {
        private final int mode;
        private final String pattern;

        /**
         * The pattern depends on where '%' appears. "%abc%" keeps titles containing "abc" (mode
         * 3), "%abc" keeps titles ending in it, "abc%" keeps titles starting with it, and "abc"
         * keeps only an exact match.
         */
        public TitleFilter(String filter) {
            boolean suffixWildcard = filter.startsWith("%");
            boolean prefixWildcard = filter.endsWith("%");
            if (suffixWildcard && prefixWildcard) {
                this.mode = 3;
                this.pattern = filter.substring(1, filter.length() - 1);
            } else if (suffixWildcard) {
                this.mode = 2;
                this.pattern = filter.substring(1);
            } else if (prefixWildcard) {
                this.mode = 1;
                this.pattern = filter.substring(0, filter.length() - 1);
            } else {
                this.mode = 0;
                this.pattern = filter;
            }
        }

        /**
         * Returns true for gifts that should be dropped, so removeIf keeps only matching titles. A
         * gift with a null title is always dropped.
         */
        @Override
        public boolean matches(Object o) {
            return isExcluded((GiftEntity) o);
        }

        public boolean isExcluded(GiftEntity gift) {
            if (gift.getTitle() == null) {
                return true;
            }
            switch (this.mode) {
                case 0:
                    return !gift.getTitle().equals(this.pattern);
                case 1:
                    return !gift.getTitle().startsWith(this.pattern);
                case 2:
                    return !gift.getTitle().endsWith(this.pattern);
                case 3:
                    return !gift.getTitle().contains(this.pattern);
                default:
                    return true;
            }
        }
    }

    public static class Selection {
        GiftEntity gift;
        boolean changed;

        public Selection(GiftEntity gift, boolean changed) {
            this.gift = gift;
            this.changed = changed;
        }

        public GiftEntity getGift() {
            return this.gift;
        }

        public boolean isChanged() {
            return this.changed;
        }
    }

    public CarouselStrategy(String titleFilter, boolean allowHidden) {
        this.titleFilter = titleFilter;
        this.allowHidden = allowHidden;
    }

    /**
     * Installed gifts are never selectable. allowHidden lets through gifts that fail GiftFilters.
     */
    private boolean isSelectable(GiftEntity gift) {
        return !gift.isInstalled() && (this.allowHidden || GiftFilters.passes(gift));
    }

    @Override
    protected List<GiftEntity> selectCandidates(List<GiftEntity> list, int startIndex, int limit) {
        // When a title filter is set, the caller's limit is ignored and 1000 is used.
        if (this.titleFilter != null || limit < 0) {
            limit = 1000;
        }
        List<GiftEntity> result = new ArrayList();

        if (!CollectionUtils.isOutOfBounds(list, startIndex)) {
            GiftEntity gift = list.get(startIndex);
            if (isSelectable(gift)) {
                if (gift.isReady()) {
                    result.add(gift);
                    if (this.pendingSelection) {
                        this.pendingSelection = false;
                        this.selected = null;
                    }
                } else {
                    this.pendingSelection = true;
                }
            }
        }
        for (GiftEntity gift : list) {
            // Uses the same skip rules as the first entry, and also leaves out gifts that are not
            // ready.
            if (!(gift.getIndex() == startIndex || !isSelectable(gift) || !gift.isReady())) {
                result.add(gift);
                if (result.size() >= limit) {
                    return result;
                }
            }
        }
        if (this.titleFilter != null && !result.isEmpty()) {
            CollectionUtils.removeIf(result, new TitleFilter(this.titleFilter));
        }
        return result;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Selection filter(List list) {
        int i = 0;
        // The current pick is kept without rotating while the strategy is not dirty and the pick
        // is still selectable and in the list. dirty changes only through setDirty.
        if (!this.dirty && this.selected != null && isSelectable(this.selected) && list.contains(this.selected)) {
            return new Selection(this.selected, false);
        }
        GiftEntity newSelected = null;
        // A show count of 0 leaves newSelected null, which clears the selection.
        if (GiftPreferences.getShowCount("carousel") != 0) {
            List<GiftEntity> candidates = selectCandidates(list, GiftPreferences.getStartIndex("carousel"), GiftPreferences.getShowLimit("carousel"));
            if (!candidates.isEmpty()) {
                if (this.selected != null) {
                    // With candidates [A, B, C] and B selected, (1 + 1) % 3 = 2 picks C. With C
                    // selected, 3 % 3 wraps to A. A selection missing from the candidates gives
                    // indexOf -1, so index 0 is picked.
                    i = (candidates.indexOf(this.selected) + 1) % candidates.size();
                }
                newSelected = candidates.get(i);
            }
        }
        boolean changed = !MusicUtil.isEqual(newSelected, this.selected);
        this.selected = newSelected;
        return new Selection(newSelected, changed);
    }

    public GiftEntity getSelected() {
        return this.selected;
    }
}
