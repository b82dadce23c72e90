/*
 * A request for the rewarded ad; the work that follows runs once the ad closes, or at once when no
 * ad is there to show.
 */
package display;

public final class RewardAdConfig extends ShowConfig<RewardAdConfig> {
    public RewardAdConfig() {
        super(null);
    }
}
