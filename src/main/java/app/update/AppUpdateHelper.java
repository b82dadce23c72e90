/*
 * Process-wide singleton that starts update and news checks through one AppUpdateManager. It holds
 * the activities and the listener those checks report back to. It registers itself with
 * ActivityTracker on each check, and onActivityEvent drops an activity's references when its event
 * arrives, so the held fields can turn null at any time.
 */
package app.update;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;


import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.w20;
import com.google.android.gms.internal.ads.ActivityEvent;
import com.prisario.music.activity.MainActivity;

import app.core2.ActivityTracker;
import app.core2.AdEventListener;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.loading.LoadingConfig;
import app.loading.LoadingDialog;
import app.store.AppStore;

public final class AppUpdateHelper implements AdEventListener {
    public final AppUpdateManager updateManager = new AppUpdateManager();
    public final AppStore preferences = new AppStore("prisario_app_update");
    public boolean updateChecked = false;
    public boolean newsChecked = false;
    public static volatile AppUpdateHelper instance;
    public InstallStateListener stateListener;
    public long lastCheckTime;
    public Activity activity;
    public MainActivity mainActivity;
    public Activity listenerActivity;

    /**
     * Creation is double-checked under the class lock, so concurrent first calls share one
     * instance.
     */
    public static AppUpdateHelper getInstance() {
        if (instance == null) {
            synchronized (AppUpdateHelper.class) {
                if (instance == null) {
                    instance = new AppUpdateHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onActivityEvent(ActivityEvent event) {
        // Only events with eventType 6 are handled. The activity is compared by reference with
        // each held activity, and any match is cleared.
        if (event.eventType == 6) {
            Context obj = (Context) event.activity;
            if (obj == mainActivity) {
                mainActivity = null;
            }
            if (obj == activity) {
                CommonDialog.dismissForActivity(activity);
                activity = null;
            }
            // The state listener belongs to listenerActivity, so both are dropped together.
            if (obj == listenerActivity) {
                listenerActivity = null;
                stateListener = null;
            }
        }
    }

    /**
     * Requests update info, then shows a cancelable loading dialog; the w20 listener receives the
     * result (or gives up after 5 s) and closes the dialog. When AppLog.inCompany is set, a
     * toast first flags whichever of updateChecked or newsChecked is still false.
     */
    public final void checkForUpdate(Activity activity) {
        if (AppLog.inCompany) {
            if (!updateChecked) {
                ViewUtils.showToast(activity, "首页没有调用检查更新");
            } else if (!newsChecked) {
                ViewUtils.showToast(activity, "设置界面没有调用News检测");
            }
        }
        ActivityTracker.getInstance().addListener(this);
        this.activity = activity;
        w20 listener = new w20(this);
        updateManager.requestUpdateInfo2(listener);
        LoadingConfig dialog = LoadingConfig.create(activity);
        dialog.message = activity.getString(R.string.check_for_update);
        dialog.cancelable = true;
        LoadingDialog.show(activity, dialog);
    }


    /**
     * Setting newsChecked silences the second inCompany toast in checkForUpdate. The listener is
     * kept until onActivityEvent clears listenerActivity.
     */
    public final void checkForNews(Activity activity, InstallStateListener stateListener) {
        newsChecked = true;
        ActivityTracker.getInstance().addListener(this);
        listenerActivity = activity;
        this.stateListener = stateListener;
        android.support.v4.media.a_2 newsListener = new android.support.v4.media.a_2(this);
        updateManager.requestUpdateInfo2(newsListener);
    }


}
