/*
 * Builds the ordered candidate list that each strategy's filter draws from. The gift at list
 * position startIndex is tried first, then the rest of the list in order. Only gifts that are not
 * installed and pass GiftFilters are kept, and collection stops once limit entries are gathered.
 */
package appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import com.lb.library.CollectionUtils;

import zalnovik.GiftPicker;
import app.gift.GiftFilters;

public abstract class BaseStrategy implements GiftPicker {
    protected List<GiftEntity> selectCandidates(List<GiftEntity> list, int startIndex, int limit) {
        // A negative limit means no cap from the caller, so 1000 is used instead.
        if (limit < 0) {
            limit = 1000;
        }
        List<GiftEntity> result = new ArrayList();

        if (!CollectionUtils.isOutOfBounds(list, startIndex)) {
            GiftEntity gift = list.get(startIndex);
            if (!gift.isInstalled() && GiftFilters.passes(gift)) {
                result.add(gift);
                if (result.size() >= limit) {
                    return result;
                }
            }
        }
        for (GiftEntity gift : list) {
            if (!(gift.getIndex() == startIndex || gift.isInstalled() || !GiftFilters.passes(gift))) {
                result.add(gift);
                if (result.size() >= limit) {
                    break;
                }
            }
        }
        return result;
    }
}
