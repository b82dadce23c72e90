/*
 * The app's feedback screen, which the rate dialog opens when the user gives fewer than five stars
 * (the first screen class added).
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

    /** The feedback screen, or null when the app set none. */
    public Class getActivityClass() {
        return activityClasses.isEmpty() ? null : activityClasses.get(0);
    }

    public void copyFrom(StatsHolder other) {
        activityClasses.clear();
        activityClasses.addAll(other.activityClasses);
    }
}
