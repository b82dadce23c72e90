/*
 * The live screens of the video player (ThemedActivity): each one is listed from its state restore
 * until it is destroyed, and is registered with MainThreadBus for that time, so its @Subscribe
 * methods receive the events posted on the bus.
 */
package jc;

import android.app.Activity;

import java.util.ArrayList;

import app.events.MainThreadBus;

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
        MainThreadBus.getInstance().register(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
        MainThreadBus.getInstance().unregister(activity);
    }
}
