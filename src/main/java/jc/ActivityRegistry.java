/*
 * The live screens of the video player (ThemedActivity): each one is listed from its state restore
 * until it is destroyed.
 */
package jc;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityRegistry {
    private static final ActivityRegistry instance = new ActivityRegistry();

    public final ArrayList<Activity> activities = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
