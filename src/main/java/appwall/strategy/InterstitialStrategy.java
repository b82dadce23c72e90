/*
 * Chooses the gift for an interstitial slot and cycles impressions per gift. After the
 * RequestBuilder placement gate and the wall-config gate, it returns the first candidate whose
 * stored interstitial count is still within the current round. When every candidate has used up
 * its round, all counts reset and the first candidate starts a new round. Counters change in
 * memory at once and are written to GiftRepository later on the IO executor.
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
import app.wall2.AppWallManager;
import config.AdConfig;

public class InterstitialStrategy extends BaseStrategy {
    private final boolean recordImpressions;
    private final String placement;

    public InterstitialStrategy(boolean recordImpressions, String placement) {
        this.recordImpressions = recordImpressions;
        this.placement = placement;
    }

    @Override
    public GiftEntity filter(List list) {
        if (!RequestBuilder.isAllowed(2, this.placement) || !AppWallManager.getInstance().getConfig().isEnabled()) {
            return null;
        }
        int showCount = GiftPreferences.getShowCount("interstitial");
        if (showCount != 0 && AdConfig.enabled) {
            List<GiftEntity> candidates = selectCandidates(list, GiftPreferences.getStartIndex("interstitial"), GiftPreferences.getShowLimit("interstitial"));
            if (candidates.isEmpty()) {
                return null;
            }
            Iterator iterator = candidates.iterator();
            while (iterator.hasNext()) {
                GiftEntity g = (GiftEntity) iterator.next();
                // Each round allows showCount impressions followed by one skipped turn. With
                // showCount 2, counts 0 and 1 pass (0 % 3 and 1 % 3 are below 2). Count 2 gives 2,
                // so that gift is passed over.
                if (g.getInterstitialCount() % (showCount + 1) < showCount) {
                    if (this.recordImpressions) {
                        final GiftEntity gift = g;
                        g.setInterstitialCount(g.getInterstitialCount() + 1);
                        ThreadPools.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                GiftRepository.getInstance().updateEntity(gift, new GiftTableMapper("interstitial"));
                            }
                        });
                    }
                    return g;
                }
            }
            // Reached only when no candidate passed. The reset is written for every candidate even
            // when impressions are not recorded.
            for (GiftEntity candidate : candidates) {
                candidate.setInterstitialCount(0);
            }
            GiftEntity selected = candidates.get(0);
            if (this.recordImpressions) {
                selected.setInterstitialCount(1);
            }
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    GiftRepository.getInstance().updateEntities(candidates, new GiftTableMapper("interstitial"));
                }
            });
            return selected;
        }
        return null;
    }
}
