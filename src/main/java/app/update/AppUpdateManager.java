/*
 * Wraps a lazily built app.loader.AppUpdateManager to fetch update info, launch the update flow
 * and turn install status codes into toasts. getManager creates the inner manager once and
 * registers this object with it. The other calls reach the manager through getManager, except
 * onUpdateStatus, which reads the field directly and so needs getManager to have run first.
 * startUpdateFlow takes an AppUpdateInfo of the kind requestUpdateInfo2 delivers and marks it
 * consumed.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.emoji2.text.m_2;

import audio.mp3.music.player.R;

import c8.AdResult;
import c8.ExecutorHolder;
import c8.TaskExecutors;
import c8.h;

import com.google.android.play.core.install.zza;

import app.playcore.PlayLogger;
import app.provider.ValueProvider;
import billing.service.ServiceManager;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.dispatch.Dispatcher;
import app.install.InstallException;
import app.loader.AppUpdateInfo;
import app.loader.UpdateServiceClient;
import app.loader.UpdateTask;
import app.loader.UpdateType;
import app.media3.TaskDispatcher;
import app.settings.MultiHandler;

public final class AppUpdateManager {
    /** The update library's component, made once per process. */
    static MultiHandler settings;

    public app.loader.AppUpdateManager manager;

    /**
     * Builds an already failed task when the update service has no connection. Otherwise it posts
     * an UpdateTask to the connection's handler and takes the pending task from its
     * TaskCompletionSource. Both paths end with a success callback and a failure callback on
     * TaskExecutors.mainThread, each wrapping the same listener, so the listener hears about
     * either outcome.
     */
    public final void requestUpdateInfo2(UpdateInfoListener listener) {
        app.loader.AppUpdateManager appUpdateManager= getManager();
        UpdateServiceClient service = appUpdateManager.manager;
        String packageName = appUpdateManager.context.getPackageName();
        ServiceManager connection = service.service;
        AdResult info2;
        if (connection == null) {
            // Not bound to the update service: fail with error code -9
            PlayLogger logger = UpdateServiceClient.logger;
            Object[] args = {-9};
            logger.getClass();
            // Log level 6 is Log.ERROR, so the message is only formatted when PlayCore error
            // logging is enabled.
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args));
            }
            info2 = com.bumptech.glide.d_2.m(new InstallException(-9));
        } else {
            UpdateServiceClient.logger.info("requestUpdateInfo(%s)", packageName);
            h source = new h();
            UpdateTask request = new UpdateTask(service, source, packageName, source);
            UpdateTask task = new UpdateTask(connection, source, source, request, 2);
            // The handler runs the task later, so info2 is still pending here and completes
            // through source.
            connection.getHandler().post(task);
            info2 = source.a;
        }
        Dispatcher d=new Dispatcher(12,listener);
        info2.getClass();
        ExecutorHolder executor=TaskExecutors.mainThread;
        info2.addOnSuccessListener(executor,d);
        info2.addOnFailureListener(executor, new TaskDispatcher(11,listener));

    }

    /**
     * The component (settings) is built once per process under the class lock, using the
     * application context or the Application itself when that is null. The manager field is
     * checked without any lock.
     */
    public final app.loader.AppUpdateManager getManager() {
        if (manager == null) {
            MultiHandler settings;
            Context context = ActivityTracker.getInstance().getApplication();
            synchronized (AppUpdateManager.class) {
                if (AppUpdateManager.settings == null) {
                    Context applicationContext = context.getApplicationContext();
                    m_2 config = new m_2(
                        applicationContext != null ? applicationContext : context
                        , 1);
                    AppUpdateManager.settings = new MultiHandler(config);
                }
                settings = AppUpdateManager.settings;
            }
            manager = (app.loader.AppUpdateManager) ((ValueProvider) settings.target).get();
            manager.registerListener(this);
        }
        return manager;
    }


    /**
     * Statuses 0, 1, 2 and 5 show a toast only when ActivityTracker has an Application, 11
     * completes the update, and any other status is ignored.
     */
    public final void onUpdateStatus(zza managerInfo) {
        Application application;
        switch (managerInfo.a) {
            case 0:
                application = ActivityTracker.getInstance().getApplication();
                if (application != null) {
                    ViewUtils.showToastFromResId(application, R.string.app_update_download_failed);
                }
                break;
            case 1:
                application = ActivityTracker.getInstance().getApplication();
                if (application != null) {
                    ViewUtils.showToastFromResId(application, R.string.app_update_pending);
                }
                break;
            case 2:
                application = ActivityTracker.getInstance().getApplication();
                if (application != null) {
                    ViewUtils.showToastFromResId(application, R.string.app_update_downloading);
                }
                break;
            case 5 :
                application = ActivityTracker.getInstance().getApplication();
                if (application != null) {
                    ViewUtils.showToastFromResId(application, R.string.update_install_failed);
                }
                break;
            case 11:
            	manager.completeUpdate();
                break;
        }
    }

    /**
     * Returns false without launching anything when the activity or info is null, the info has no
     * intent for the type, or it was already consumed. Any exception, including one from
     * UpdateType.of or from the launch itself, also yields false.
     */
    public final boolean startUpdateFlow(AppUpdateInfo updateInfo, int updateType, Activity activity) {
        try {
            getManager().getClass();
            UpdateType type = UpdateType.fromCode(updateType);
            if (activity == null || updateInfo == null || updateInfo.intentForType(type) == null || updateInfo.consumed) {
                return false;
            } else {
                // The info is marked before launching, so one AppUpdateInfo starts at most one
                // flow, and it stays consumed even if the launch below throws.
                updateInfo.consumed = true;
                // 1059 is the request code the activity receives back in its result callback.
                activity.startIntentSenderForResult(updateInfo.intentForType(type).getIntentSender(), 1059, null, 0, 0, 0, null);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
