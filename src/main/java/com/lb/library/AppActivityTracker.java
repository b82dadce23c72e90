/*
 * Process-wide tracker of the application, its live activities and services. init registers it for
 * the activity lifecycle once per Application and hands the Application to the init listener. Each
 * activity event is passed to the LifecycleCallbacks as a LifecycleState: 1 created, 2 started,
 * 3 resumed, 4 paused, 5 stopped, 6 destroyed, with the counts as they are after the event.
 * Services report themselves through onServiceCreated (7) and onServiceDestroyed (8). enabled
 * marks the one-time start-up work (ads, theme) as done for this process.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns activity lifecycle events from the registered Application, and service events that
 * services report by calling in, into snapshots for every registered callback. The activity list,
 * the service list and the started count share one lock, the activities list. Each snapshot is
 * built under that lock and handed out after the lock is released, so callbacks run unlocked and
 * may call back into the tracker. No activity events arrive until init has registered the tracker
 * with an Application.
 */
public final class AppActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Called only when init registers the tracker with a different Application, not on repeated
     * calls with the same one.
     */
    public interface ApplicationInitListener {
        void onInitialized(Application application);
    }

    /**
     * Runs on the dispatching thread after the counts have been updated, outside the tracker's
     * lock.
     */
    public interface LifecycleCallback {
        void onLifecycleChanged(LifecycleState state);
    }

    /**
     * One lifecycle event: the activity or service it is about, its type, and the counts after it.
     */
    public static final class LifecycleState {
        private final Context context;
        private final int state;
        /**
         * The counts are copied at dispatch time, so later events never change a snapshot already
         * handed out.
         */
        private final int activityCount;
        private final int startedCount;
        private final int serviceCount;

        LifecycleState(Context context, int state, int activityCount, int startedCount, int serviceCount) {
            this.context = context;
            this.state = state;
            this.activityCount = activityCount;
            this.startedCount = startedCount;
            this.serviceCount = serviceCount;
        }

        public Context getContext() {
            return context;
        }

        public int getState() {
            return state;
        }

        public int getActivityCount() {
            return activityCount;
        }

        public int getStartedCount() {
            return startedCount;
        }

        public int getServiceCount() {
            return serviceCount;
        }
    }

    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully built tracker.
     */
    private static volatile AppActivityTracker instance;

    private volatile Application application;
    /**
     * Kept in creation order, so the last element is the newest live activity; its lock also
     * guards services and startedCount.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final List<LifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Rises on each start and falls on each stop, floored at zero, so a stop whose start was never
     * seen cannot make it negative. This happens when init ran after an activity had already
     * started.
     */
    private int startedCount;
    /**
     * When true, dispatch logs each event with its counts.
     */
    private boolean debug;
    private volatile boolean enabled;

    private AppActivityTracker() {
    }

    public static AppActivityTracker getInstance() {
        if (instance == null) {
            synchronized (AppActivityTracker.class) {
                if (instance == null) {
                    instance = new AppActivityTracker();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        init(application, null);
    }

    /**
     * Registers once per Application; the listener is told of the Application on the first call
     * that registers it.
     */
    public void init(Application application, ApplicationInitListener listener) {
        boolean registered = false;
        synchronized (this) {
            // If the same Application is passed again, nothing changes and the listener is
            // skipped. If a different one is passed, the old registration is dropped first, so the
            // tracker listens to one Application at a time.
            if (this.application != application) {
                if (this.application != null) {
                    this.application.unregisterActivityLifecycleCallbacks(this);
                }
                this.application = application;
                application.registerActivityLifecycleCallbacks(this);
                registered = true;
            }
        }
        // The listener is called outside the lock, with the Application just registered.
        if (registered && listener != null) {
            listener.onInitialized(application);
        }
    }

    public Application getApplication() {
        return application;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addCallback(LifecycleCallback callback) {
        // Null and duplicate callbacks are ignored, so each callback hears an event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LifecycleCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The most recently created activity that is not destroyed yet, or null.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    public int getStartedCount() {
        synchronized (activities) {
            return startedCount;
        }
    }

    public int getServiceCount() {
        synchronized (activities) {
            return services.size();
        }
    }

    public void finishActivities() {
        // Iterates a copy taken under the lock, so the loop never walks the live list while
        // lifecycle events change it.
        for (Activity activity : copyActivities()) {
            activity.finish();
        }
    }

    public void finishActivitiesAndRemoveTask() {
        for (Activity activity : copyActivities()) {
            activity.finishAndRemoveTask();
        }
    }

    public void onServiceCreated(Service service) {
        synchronized (activities) {
            services.add(service);
        }
        // Services are counted only through this call and onServiceDestroyed, which each service
        // must make itself.
        dispatch(service, 7);
    }

    public void onServiceDestroyed(Service service) {
        synchronized (activities) {
            services.remove(service);
        }
        dispatch(service, 8);
    }

    private List<Activity> copyActivities() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    /**
     * Example: with two live activities, one started and no services, a third activity's creation
     * dispatches state 1 with counts 3, 1 and 0.
     */
    private void dispatch(Context context, int state) {
        LifecycleState lifecycleState;
        synchronized (activities) {
            lifecycleState = new LifecycleState(context, state, activities.size(), startedCount, services.size());
        }
        if (debug) {
            Log.i("AppActivityTracker", context.getClass().getSimpleName() + " state:" + state
                    + " activities:" + lifecycleState.getActivityCount()
                    + " started:" + lifecycleState.getStartedCount()
                    + " services:" + lifecycleState.getServiceCount());
        }
        // The copy-on-write list iterates a snapshot, so a callback added or removed during this
        // loop does not affect this event.
        for (LifecycleCallback callback : callbacks) {
            callback.onLifecycleChanged(lifecycleState);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
        dispatch(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (activities) {
            startedCount++;
        }
        dispatch(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (activities) {
            // Example: a stop seen while the count is 0 leaves it at 0, not -1.
            startedCount = Math.max(0, startedCount - 1);
        }
        dispatch(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            // Removed before dispatch, so the snapshot's activity count already leaves out the
            // destroyed activity.
            activities.remove(activity);
        }
        dispatch(activity, 6);
    }
}
