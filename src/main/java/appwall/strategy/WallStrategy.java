/*
 * Returns every gift, in list order, whose index is at least the wall start index and that is not
 * installed. GiftFilters and show limits are not applied.
 */
package appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftPreferences;

public class WallStrategy extends BaseStrategy {
    @Override
    public List<GiftEntity> filter(List list) {
        int startIndex = GiftPreferences.getStartIndex("wall");
        List<GiftEntity> candidates = new ArrayList();
        for (GiftEntity gift : (List<GiftEntity>) list) {
            if (gift.getIndex() >= startIndex && !gift.isInstalled()) {
                candidates.add(gift);
            }
        }
        return candidates;
    }
}
