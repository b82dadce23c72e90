/*
 * Picks the sidebar gift using the same per-gift round counting as the other single-gift
 * strategies, with the sidebar counter and preferences. It has no request or ad-config gate; it
 * returns null only when the show count is zero or there are no candidates.
 */
package appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

import app.appwall.GiftTableMapper;
import app.appwall.GiftRepository;
import app.task.ThreadPools;
import app.gift.GiftPreferences;

public class SidebarStrategy extends BaseStrategy {
    private boolean recordImpressions;

    public SidebarStrategy(boolean recordImpressions) {
        this.recordImpressions = recordImpressions;
    }

    @Override
    public GiftEntity filter(List list) {
        int showCount = GiftPreferences.getShowCount("sidebar");
        if (showCount == 0) {
            return null;
        }
        List<GiftEntity> candidates = selectCandidates(list, GiftPreferences.getStartIndex("sidebar"), GiftPreferences.getShowLimit("sidebar"));
        if (candidates.isEmpty()) {
            return null;
        }
        Iterator iterator = candidates.iterator();
        while (iterator.hasNext()) {
            GiftEntity g = (GiftEntity) iterator.next();
            // A gift is returned while its sidebar count modulo showCount + 1 is below showCount.
            // With showCount 1, count 0 passes and count 1 is skipped.
            if (g.getSidebarCount() % (showCount + 1) < showCount) {
                if (this.recordImpressions) {
                    final GiftEntity gift = g;
                    g.setSidebarCount(g.getSidebarCount() + 1);
                    ThreadPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftRepository.getInstance().updateEntity(gift, new GiftTableMapper("sidebar"));
                        }
                    });
                }
                return g;
            }
        }
        // Reached only when every candidate has finished its round.
        for (GiftEntity candidate : candidates) {
            candidate.setSidebarCount(0);
        }
        GiftEntity selected = candidates.get(0);
        if (this.recordImpressions) {
            selected.setSidebarCount(1);
        }
        // Writes the reset counters of every candidate, even when recordImpressions is false.
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftRepository.getInstance().updateEntities(candidates, new GiftTableMapper("sidebar"));
            }
        });
        return selected;
    }
}
