/*
 * A request for the feature interstitial, which is asked for only every few uses of a feature: the
 * uses are counted per group (since the app started, or since the counts were reset), and on the
 * times-th use the ad is asked for and the count starts again. mode and limit come with the
 * request as the app sets them.
 */
package display;

import android.app.Activity;

import java.util.HashMap;

public final class StageStore extends ShowConfig<StageStore> {
    private static final HashMap<String, Integer> counts = new HashMap<>();

    public final String group;
    public int mode;
    public int times = 1;
    public int limit;

    public StageStore(Activity activity, String group) {
        super(activity);
        this.group = group;
    }

    public StageStore setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public StageStore setTimes(int times) {
        this.times = Math.max(1, times);
        return this;
    }

    public StageStore setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Counts this use; true when it is the one that asks for the ad. */
    public boolean countUse() {
        Integer count = counts.get(group);
        int next = (count == null ? 0 : count) + 1;
        if (next >= times) {
            counts.put(group, 0);
            return true;
        }
        counts.put(group, next);
        return false;
    }

    /** Starts every group's count again. */
    public static void reset() {
        counts.clear();
    }
}
