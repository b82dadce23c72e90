/*
 * A Runnable tied to one activity that performs one of three jobs, picked by the action code. Code
 * 0 starts the music scan screen, 1 recreates the activity, and any other code opens the system
 * app details page for this package. The recreate path uses either plain Activity.recreate or a
 * relaunch through handles held in RecreateHelper. It falls back to recreate whenever a handle,
 * the token or the thread is missing, or anything throws. Around the relaunch, a RecreateCallbacks
 * is registered on the application and one task is posted to the main handler before the call and
 * one after it.
 */
package app.listeners;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.internal.ads.ie0;
import com.google.android.gms.internal.ads.UnregisterCallbacksRunnable;
import com.prisario.music.activity.ScanMusicActivity;
import com.lb.library.AndroidUtil;

import app.core2.AppLog;
import recreate.RecreateCallbacks;
import recreate.RecreateHelper;

import java.lang.reflect.Method;

public final class ActivityTask
        implements Runnable {
    
    public final int action;
    public final Activity activity;
    
    @Override
    public void run() {
        int i = action;
        Activity activity = this.activity;
        switch (i) {
            case 0: {
                AndroidUtil.start(activity, ScanMusicActivity.class);
            }
            break;
            case 1: {
                // A finishing activity is never recreated.
                if (!activity.isFinishing()) {
                    Handler handler = RecreateHelper.mainHandler;

                    Method method = RecreateHelper.relaunchMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate();
                    } else {
                        // Below API 28 the activity is relaunched through reflection when the hooks are available.
                        if (((sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) && method == null) || (RecreateHelper.stopMethodLegacy == null && RecreateHelper.stopMethod == null)) {
                            // Plain recreate is used when API 26 or 27 lacks the relaunch method,
                            // or when neither stop method was found, e.g. sdk 27 with a null
                            // method.
                            activity.recreate();
                        } else {
                            try {
                                // The token and thread are read from the activity by reflection. A
                                // null for either sends the code to plain recreate.
                                Object token = RecreateHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object thread = RecreateHelper.threadField.get(activity);
                                    if (thread != null) {
                                        Application application = activity.getApplication();
                                        RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                        // The callbacks are registered before any relaunch is
                                        // attempted.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        // Queued on the main handler ahead of the relaunch,
                                        // carrying the callbacks and the token.
                                        handler.post(new ie0(callbacks, 26, token));
                                        boolean isOreo = sdk == 26 || sdk == 27;
                                        try {
                                            if (isOreo) {
                                                // Only API 26 and 27 invoke the method, on the
                                                // thread with the token and fixed null, zero and
                                                // false values. If invoke throws, the finally block
                                                // still runs, and the outer catch then recreates.
                                                method.invoke(thread, token, null, null, Integer.valueOf(0), Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                // Below API 26 the callbacks and queued tasks are
                                                // still set up, but the restart itself is plain
                                                // recreate.
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Queued whether or not the relaunch threw, carrying
                                            // the application and the callbacks.
                                            handler.post(new UnregisterCallbacksRunnable(application, 27, callbacks));
                                        }
                                    } else {
                                        activity.recreate();
                                    }
                                } else {
                                    activity.recreate();
                                }
                            } catch (Throwable t) {
                                // Any reflection failure, including a field read or invoke error,
                                // ends in plain recreate.
                                activity.recreate();
                            }
                        }
                    }
                }
            }
            break;
            default: {
                try {
                    // The package URI names this app's own package.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Started for a result with request code 12301, which the activity can match
                    // when the result comes back.
                    activity.startActivityForResult(intent, 12301);
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                }
            }
            break;
        }
    }
    
    
    public ActivityTask(Activity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
}
