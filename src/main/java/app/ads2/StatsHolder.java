/*
 * The screens on which no full-screen ad is shown (for example the feedback screen).
 */
package app.ads2;

import java.util.ArrayList;
import java.util.List;

public class StatsHolder {
    private final ArrayList<Class> activityClasses = new ArrayList<>();

    public StatsHolder addActivityClass(Class activityClass) {
        if (!activityClasses.contains(activityClass)) {
            activityClasses.add(activityClass);
        }
        return this;
    }

    public List<Class> getActivityClasses() {
        return activityClasses;
    }

    public boolean contains(Class activityClass) {
        return activityClasses.contains(activityClass);
    }

    public void copyFrom(StatsHolder other) {
        activityClasses.clear();
        activityClasses.addAll(other.activityClasses);
    }
}
