/*
 * Small activity helpers of the older code: start opens an activity class from any context (a
 * context that is no activity opens it in a new task), end finishes an activity. init is the
 * process-start hook: it keeps the Application; no native library ships with this build, so the
 * number that the callers pass along is not used.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public final class AndroidUtil {

    private static Application application;

    private AndroidUtil() {
    }

    public static void init(Application app, int value) {
        application = app;
    }

    public static void initInternal(Application app, int value) {
        init(app, value);
    }

    public static void start(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void end(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
