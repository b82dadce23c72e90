/*
 * Uses the same round-based selection as the interstitial strategy, but for the rate prompt. It
 * reads the rate counter, the "rate" preferences and the "rate" table mapping. Its only request
 * gate is RequestBuilder with type 0 and no placement.
 */
package appwall.strategy;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

import app.appwall.GiftTableMapper;
import app.appwall.GiftRepository;
import app.task.ThreadPools;
import app.gift.GiftPreferences;
import config.AdConfig;

public class RateStrategy extends BaseStrategy {
    private final boolean recordImpressions;

    public RateStrategy(boolean recordImpressions) {
        this.recordImpressions = recordImpressions;
    }

    @Override
    public GiftEntity filter(List list) {
        if (!RequestBuilder.isAllowed(0, null)) {
            return null;
        }
        int showCount = GiftPreferences.getShowCount("rate");
        if (showCount != 0 && AdConfig.enabled) {
            List<GiftEntity> candidates = selectCandidates(list, GiftPreferences.getStartIndex("rate"), GiftPreferences.getShowLimit("rate"));
            if (candidates.isEmpty()) {
                return null;
            }
            Iterator iterator = candidates.iterator();
            while (iterator.hasNext()) {
                GiftEntity g = (GiftEntity) iterator.next();
                // With showCount 3, counts 0, 1 and 2 pass, while count 3 gives 3 % 4 = 3 and is
                // skipped.
                if (g.getRateCount() % (showCount + 1) < showCount) {
                    if (this.recordImpressions) {
                        final GiftEntity gift = g;
                        // The in-memory count goes up before the background write, so a call made
                        // right after this one already sees the new count.
                        g.setRateCount(g.getRateCount() + 1);
                        ThreadPools.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                GiftRepository.getInstance().updateEntity(gift, new GiftTableMapper("rate"));
                            }
                        });
                    }
                    return g;
                }
            }
            // Every candidate has reached the end of its round. Counts restart at 0, the returned
            // gift gets 1 when recording, and the whole list is written back.
            for (GiftEntity candidate : candidates) {
                candidate.setRateCount(0);
            }
            GiftEntity selected = candidates.get(0);
            if (this.recordImpressions) {
                selected.setRateCount(1);
            }
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    GiftRepository.getInstance().updateEntities(candidates, new GiftTableMapper("rate"));
                }
            });
            return selected;
        }
        return null;
    }
}
