/*
 * The ad stage of the app (a level that the rate dialog and the paid-event report read) and
 * whether it is active; the banner size type of each banner slot (0 adaptive, 1 standard, 2
 * large adaptive); and the stages still waiting to be counted in this run (state).
 */
package app.ads2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StageController {
    private int stage;
    private boolean active;
    private final HashMap<String, Integer> bannerSizeTypes = new HashMap<>();
    private final ArrayList<String> state = new ArrayList<>();

    public StageController setStage(int stage) {
        this.stage = stage;
        return this;
    }

    public StageController setActive(boolean active) {
        this.active = active;
        return this;
    }

    public int getStage() {
        return stage;
    }

    public boolean isEnabled() {
        return active;
    }

    public Map<String, Integer> getBannerSizeTypes() {
        return bannerSizeTypes;
    }

    public List<String> getState() {
        return state;
    }

    public boolean hasPending() {
        return !state.isEmpty();
    }

    public void copyFrom(StageController other) {
        stage = other.stage;
        active = other.active;
        bannerSizeTypes.clear();
        bannerSizeTypes.putAll(other.bannerSizeTypes);
    }
}
