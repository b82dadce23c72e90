/*
 * Packs many unrelated short actions into one Runnable: the constructor pairs an int type with a
 * target object, and run switches on type, casts target to the class that branch expects, and
 * performs one step on it. Types 1 and 24 repost the same instance after each run, and type 3
 * reposts the lock manager's stored relockTask, so those act as repeating timers while they stay
 * posted. A type given a target of the wrong class fails with ClassCastException only when run
 * executes. Any type outside 0 to 28 takes the MediaView branch, and every Throwable leaves run
 * unchecked through rethrowUnchecked.
 */
package app.ads;

import app.adapter.CountListener;
import adapter.MusicEditAdapter;
import app.base.BaseActivity;
import app.bounds.EffectGroupHolder;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.dialog.CommonDialog;
import app.equalizer2.EqualizerPreset;
import effects.MultiRoleHandler;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.equalizer3.EqualizerPresetStore;
import app.image.transform.ColorTheme;
import app.image.transform.CustomColorTheme;
import app.music.data.MusicStore;
import app.safelock.GenericHolder;
import app.safelock.SafeLockManager;
import app.stage.AdState;
import app.store.AppStore;
import app.task.ActionTask;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.image.transform.ThemeManager;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import audio.mp3.music.player.R;

import com.bumptech.glide.RequestManager;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.mediaplayer.view.VideoCutRangeView;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;
import com.prisario.music.activity.ActivitySet;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ActivityThemeEdit;
import com.prisario.music.activity.FirstLaunchGuideActivity;
import com.prisario.music.activity.LockActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.RequestPermissionActivity;
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.video.activity.LockVerifyActivity;
import com.lb.library.AndroidUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import o2.i_2;
import o2.j_2;
import o2.m_2;

import p2.k_2;

import app.task5.k0_2;

import z0.g_2;

/**
 * 按 type 分派执行的任务
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch in run; it is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int type;
    /**
     * Object the selected branch casts and acts on; its class must match what that branch expects,
     * for example ExitAdController for type 0 or SafeLockManager for type 3.
     */
    public final Object target;

    /**
     * Fixes type 23 so run takes the theme-save branch for this activity; only the activity is
     * kept as target.
     */
    public TaskDispatcher(ActivityThemeEdit activity, Application application) {
        this.type = 23;
        this.target = activity;
    }

    public TaskDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Holds the monitor of the target's c field while calling o on its d field, so the call cannot
     * overlap other code that synchronizes on that same object; used by type 16.
     */
    private void notifyWorkerStopped() {
        synchronized (((c8.k_2) target).c) {
            ((c8.c_2) ((c8.k_2) target).d).o();
        }
    }

    /**
     * Generic rethrow: because T is erased, the cast is unchecked at run time and any Throwable,
     * checked or not, escapes without a throws clause; the declared RuntimeException return only
     * lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0:
                    // Exit path used by ExitAdController: clears AdState.resetDone before handing
                    // control to the optional callback, so the flag is reset even when no callback
                    // is set.
                    AdState.resetDone = false;
                    if (((ExitAdController) this.target).callback != null)
                        ((ExitAdController) this.target).callback.run();
                    return;
                case 1:
                    // Cycles focusIndex through -1, 0, 1: from 1 the increment gives 2, which
                    // wraps to -1, so a start of -1 goes 0, 1, -1, 0 and so on. The runnable then
                    // reposts itself, so once posted the view redraws every 200 ms until it is
                    // removed from the view's queue.
                    if (++((VideoCutRangeView) this.target).focusIndex == 2)
                        ((VideoCutRangeView) this.target).focusIndex = -1;
                    ((VideoCutRangeView) this.target).postInvalidate();
                    ((VideoCutRangeView) this.target).postDelayed(this, 200L);
                    return;
                case 2: {
                    MusicStore handler = MusicStore.getInstance();
                    List<Music> paramList = (List<Music>) this.target;
                    g_2 dbHelper = handler.dbHelper;
                    SQLiteDatabase database = null;
                    try {
                        database = dbHelper.c();
                        database.beginTransaction();
                        // Replaces the whole list stored under playlist id -9: old rows are
                        // deleted and the current list reinserted inside one transaction, so the
                        // delete and the inserts commit together.
                        database.execSQL("delete from music_playlist where p_id = -9");
                        // One argument array is reused for every insert; index 1 keeps the
                        // playlist id -9, while indexes 0, 2 and 3 are overwritten per row with
                        // id, sort and randomNum.
                        String[] args = {null, String.valueOf(-9), null, null};
                        for (Music paramMusic : paramList) {
                            int id = paramMusic.id;
                            Boolean enabled = MusicUtils.enabled;
                            // Entries whose id is -1 or -2 are skipped and get no row.
                            if (id != -1 && id != -2) {
                                args[0] = String.valueOf(id);
                                args[2] = String.valueOf(paramMusic.sort);
                                args[3] = String.valueOf(paramMusic.randomNum);
                                database.execSQL("insert into music_playlist (m_id, p_id, sort, random_num) values (?,?,?,?)", args);
                            }
                        }
                        // Reached only when every statement succeeded; an exception skips this
                        // call, so the transaction is ended without being marked successful.
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        boolean debug = AppLog.inCompany;
                    } finally {
                        // Runs whether or not an exception occurred, ending the transaction before
                        // dbHelper.a is called.
                        ViewUtils.endTransactionSafely(database);
                        dbHelper.a();
                    }
                    return;
                }
                case 3: {
                    SafeLockManager lockManager = (SafeLockManager) this.target;
                    TaskDispatcher relockTask = lockManager.relockTask;
                    Handler listener = lockManager.handler;
                    ArrayList activities = lockManager.activities;
                    long remaining = lockManager.timeoutMinutes;
                    // Countdown tick: while timeoutMinutes is positive it is lowered by one,
                    // listeners hear the new value and relockTask is posted again one second
                    // later. Starting from 2, runs report 1, then 0, and the third run takes the
                    // else branch.
                    if (remaining > 0L) {
                        long left = lockManager.timeoutMinutes = remaining - 1L;
                        int size = activities.size();
                        for (int i = 0; i < size; i++) {
                            LockVerifyActivity info = (LockVerifyActivity) activities.get(i);
                            // Null entries in the list are skipped rather than removed.
                            if (info != null)
                                info.onLockCountdown(left);
                        }
                        listener.postDelayed(relockTask, 1000L);
                    } else {
                        // At zero the counter is reset to 30 for the next lock, the locked flag is
                        // cleared and any pending relockTask is removed before listeners are told
                        // the lock is released.
                        lockManager.timeoutMinutes = 30L;
                        lockManager.locked = false;
                        listener.removeCallbacks(relockTask);
                        int size = activities.size();
                        for (int i = 0; i < size; i++) {
                            LockVerifyActivity activity = (LockVerifyActivity) activities.get(i);
                            if (activity != null)
                                activity.onLockReleased();
                        }
                    }
                    return;
                }
                case 4:
                    ((GenericHolder) this.target).paused = true;
                    return;
                case 5: {
                    // Shows the progress bar only if the holder has one; a null bar is ignored.
                    View group = (ProgressBar) ((EffectGroupHolder) this.target).progressBar;
                    if (group != null) {
                        group.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                case 6:
                    try {
                        // Two specific exceptions are swallowed by exact message match: the
                        // state-saved IllegalStateException and the null FragmentHostCallback
                        // NullPointerException. Any other message, or the same exception type with
                        // different text, is rethrown.
                        androidx.activity.k_2.F((androidx.activity.k_2) this.target);
                        return;
                    } catch (IllegalStateException e) {
                        if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState"))
                            return;
                        throw e;
                    } catch (NullPointerException e) {
                        if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"))
                            return;
                        throw e;
                    }
                case 7: {
                    androidx.fragment.app.d_2 transition = (androidx.fragment.app.d_2) this.target;
                    transition.a.endViewTransition(transition.b);
                    transition.c.d();
                    return;
                }
                case 8:
                    ((DialogFragment) this.target).n0.onDismiss(((DialogFragment) this.target).v0_3);
                    return;
                case 9:
                    ((FragmentManager) this.target).executePendingTransactions();
                    return;
                case 10: {
                    ViewGroup listContainer = ((ListFragment) this.target).n0;
                    listContainer.focusableViewAvailable(listContainer);
                    return;
                }
                case 11: {
                    Object pending;
                    // Takes the pending value and resets f to the static k while holding a's lock,
                    // then calls h outside the lock, so h runs without blocking other code that
                    // synchronizes on a.
                    synchronized (((MutableLiveData) this.target).a) {
                        pending = ((MutableLiveData) this.target).f;
                        ((MutableLiveData) this.target).f = MutableLiveData.k;
                    }
                    ((MutableLiveData) this.target).h(pending);
                    return;
                }
                case 12: {
                    androidx.viewpager2.adapter.d_2 adapter = (androidx.viewpager2.adapter.d_2) this.target;
                    adapter.x = false;
                    adapter.e();
                    return;
                }
                case 13: {
                    ConstraintTrackingWorker instance = (ConstraintTrackingWorker) this.target;
                    // Delegate chain: read the delegate class name from input data, build the
                    // worker through the factory, look up its work spec and check its constraints,
                    // stopping at the first step that fails. An empty name, a null delegate and a
                    // missing work spec all complete z with a new i_2; unmet constraints complete
                    // it with j_2, which the log text calls a retry.
                    String paramString = instance.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    if (TextUtils.isEmpty(paramString)) {
                        m_2.h().g(ConstraintTrackingWorker.B, "No worker to delegate to.");
                        instance.z.i(new i_2());
                        return;
                    }
                    instance.A = instance.getWorkerFactory().a(instance.getApplicationContext(), paramString, instance.w);
                    if (instance.A == null) {
                        m_2.h().f(ConstraintTrackingWorker.B, "No worker to delegate to.");
                        instance.z.i(new i_2());
                        return;
                    }
                    x2.i_2 workSpec = k_2.c(instance.getApplicationContext()).c.n().h(instance.getId().toString());
                    if (workSpec == null) {
                        instance.z.i(new i_2());
                        return;
                    }
                    // Constraints are checked once, now, against a tracker holding only this
                    // worker's own spec; the worker itself is passed to the tracker.
                    t2.c_2 constraintsTracker = new t2.c_2(instance.getApplicationContext(), instance.getTaskExecutor(), instance);
                    constraintsTracker.c(Collections.singletonList(workSpec));
                    if (!constraintsTracker.a(instance.getId().toString())) {
                        m_2.h().f(ConstraintTrackingWorker.B,
                                "Constraints not met for delegate " + paramString + ". Requesting retry.");
                        instance.z.i(new j_2());
                        return;
                    }
                    m_2.h().f(ConstraintTrackingWorker.B,
                            "Constraints met for delegate " + paramString);
                    try {
                        // The delegate's future gets a k0_2 listener that runs on the background
                        // executor.
                        ListenableFuture future = instance.A.startWork();
                        future.c(new k0_2(instance, future, false, 5), instance.getBackgroundExecutor());
                        return;
                    } catch (Throwable e) {
                        m_2.h().f(ConstraintTrackingWorker.B,
                                "Delegated worker " + paramString + " threw exception in startWork.", e);
                        // If startWork throws, the outcome depends on y read under lock x: when
                        // set, j_2 is used, as for unmet constraints; otherwise i_2.
                        synchronized (instance.x) {
                            if (instance.y) {
                                m_2.h().f(ConstraintTrackingWorker.B, "Constraints were unmet, Retrying.");
                                instance.z.i(new j_2());
                            } else {
                                instance.z.i(new i_2());
                            }
                        }
                        return;
                    }
                }
                case 14: {
                    View endIcon = ((TextInputLayout) this.target).c.x;
                    // Clicks the end icon, then jumps its drawables to their current state so
                    // state changes from the click show without the usual transition.
                    endIcon.performClick();
                    endIcon.jumpDrawablesToCurrentState();
                    return;
                }
                case 15: {
                    MultiRoleHandler roleHandler = (MultiRoleHandler) this.target;
                    EqualizerPreset preset = (EqualizerPreset) roleHandler.preset;
                    // A null preset or one whose id is 0 is not stored; otherwise the store task
                    // goes to TaskHolder's execute instead of running here.
                    if (preset != null && preset.type != 0)
                        TaskHolder.getInstance().execute(new EqualizerPresetStore(preset));
                    return;
                }
                case 16:
                    notifyWorkerStopped();
                    return;
                case 17: {
                    k0_2 deleteTask = (k0_2) this.target;
                    int selectMode = ActivityDeletedMusic.selectMode;
                    // Cleanup after deleting in ActivityDeletedMusic: dismiss the common dialog,
                    // confirm with a toast, refresh the play queue, then clear the selection and
                    // redraw the list.
                    CommonDialog.dismiss();
                    ActivityDeletedMusic activity = (ActivityDeletedMusic) deleteTask.c;
                    ViewUtils.showToast(activity, R.string.succeed);
                    PlayerQueueManager.getInstance().notifyDataChanged();
                    activity.selectAllView.setSelected(false);
                    MusicEditAdapter adapter = activity.adapter;
                    Set set = adapter.selectedSet;
                    set.clear();
                    adapter.notifyDataSetChanged();
                    BaseActivity listener = adapter.activity;
                    // Clearing comes first, so the listener receives the size after the clear.
                    if (listener != null)
                        ((CountListener) listener).onSelectCountChanged(set.size());
                    return;
                }
                case 18:
                    ((ActivityHiddenFoldersAdd) this.target).finish();
                    return;
                case 19: {
                    ActivitySet activitySet = (ActivitySet) this.target;
                    // The floating button follows whichever fragment sits in
                    // main_fragment_container; with none there, the button is attached to no
                    // list.
                    BaseFragment baseFragment = (BaseFragment) activitySet.U().z(R.id.main_fragment_container);
                    CustomFloatingActionButton actionButton = activitySet.floatingActionButton;
                    if (baseFragment != null) {
                        baseFragment.attachFloatingActionButton(actionButton);
                    } else {
                        actionButton.attach(null, null);
                    }
                    return;
                }
                case 20:
                    ThemeManager.getInstance().applyTheme((ColorTheme) ((k0_2) this.target).b);
                    return;
                case 21: {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    qc1 holder = (qc1) this.target;
                    ColorTheme theme = (ColorTheme) holder.b;
                    // Applies the theme before reading color index 3 from it for the preview view.
                    themeManager.applyTheme(theme);
                    ((ActivityTheme) holder.c).colorView.setThemeColor(theme.getColor(3, false));
                    return;
                }
                case 22: {
                    ActivityTheme activityTheme = (ActivityTheme) this.target;
                    // Reselects the tab at the pager's current position so the tab strip matches
                    // the page; no tab there leaves the layout unchanged.
                    a9.i_2 tab = activityTheme.tabLayout.h(activityTheme.viewPager.getCurrentItem());
                    if (tab != null)
                        activityTheme.tabLayout.r(tab, true);
                    return;
                }
                case 23: {
                    ActivityThemeEdit activity = (ActivityThemeEdit) this.target;
                    // The edited theme is saved before its path is read, so the path checks below
                    // see the state after saving.
                    activity.editedTheme.save();
                    ColorTheme colorTheme = activity.originalTheme;
                    ColorTheme edited = activity.editedTheme;
                    // Only themes whose path starts with "/" are recorded in the custom list. The
                    // entry whose original path equals the original theme's path takes the new
                    // path; if none matches, the edited theme is appended, and the list is written
                    // back as JSON under "theme_custom_urls".
                    if (edited.path.startsWith("/")) {
                        ArrayList list = ThemeManager.loadCustomThemes();
                        Object found = null;
                        if (list.size() != 0) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                Object configObject = list.get(i);
                                if (ViewUtils.isEqual(((ColorTheme) configObject).getOriginalPath(), colorTheme.path)) {
                                    found = configObject;
                                    break;
                                }
                            }
                        }
                        ColorTheme existing = (CustomColorTheme) found;
                        if (existing != null) {
                            existing.path = edited.path;
                        } else {
                            list.add(edited);
                        }
                        android.support.v4.media.a_2 storeHolder = android.support.v4.media.a_2.c();
                        String urls = ThemeManager.joinThemes(list);
                        ((AppStore) storeHolder.a).putString("theme_custom_urls", urls);
                    }
                    // For a type 3 original, when the saved path differs from the original's path
                    // the original theme's file is deleted; equal paths leave it in place.
                    if (activity.originalTheme.getType() == 3 && !ViewUtils.isEqual(activity.originalTheme.path, activity.editedTheme.path)) {
                        ViewUtils.deleteFile(new File(activity.originalTheme.path));
                    }
                    // The last step hands an ActionTask with code 15 wrapping this dispatcher to
                    // the UI thread, after the file work above.
                    activity.runOnUiThread(new ActionTask(15, this));
                    return;
                }
                // Schedules the next run before updating, so the date and time text refreshes once
                // a minute while this runnable stays posted.
                case 24: {
                    ((LockActivity) this.target).clockView.postDelayed(this, 60000L);
                    // Date and time strings come from the same instant, so they cannot disagree
                    // across a minute boundary.
                    Date distanceDate = new Date(System.currentTimeMillis());
                    String calculationDate = ((LockActivity) this.target).dateFormat.format(distanceDate);
                    String calculationTime = ((LockActivity) this.target).timeFormat.format(distanceDate);
                    ((LockActivity) this.target).dateText.setText(calculationDate);
                    ((LockActivity) this.target).timeText.setText(calculationTime);
                    return;
                }
                case 25: {
                    BaseActivity guideActivity = (FirstLaunchGuideActivity) this.target;
                    // Starts the permission screen before finishing the guide.
                    AndroidUtil.start(guideActivity, RequestPermissionActivity.class);
                    guideActivity.finish();
                    return;
                }
                case 26: {
                    MainActivity mainActivity = (MainActivity) this.target;
                    // Same attach step as type 19, here for MainActivity.
                    BaseFragment baseFragment1 = (BaseFragment) mainActivity.U().z(R.id.main_fragment_container);
                    CustomFloatingActionButton actionButton = mainActivity.floatingActionButton;
                    if (baseFragment1 != null) {
                        baseFragment1.attachFloatingActionButton(actionButton);
                    } else {
                        actionButton.attach(null, null);
                    }
                    return;
                }
                case 27: {
                    // Reads the music sets for -6, normalises their paths, then hands the list to
                    // the UI thread inside a k0_2 with code 13.
                    ArrayList<MusicSet> paramList2 = MusicStore.getInstance().getMusicSets(-6, false);
                    Iterator<MusicSet> iterator2 = paramList2.iterator();
                    while (iterator2.hasNext()) {
                        MusicSet musicSet = iterator2.next();
                        // Adds a trailing slash to each non-null path that lacks one, e.g.
                        // "/storage/Music" becomes "/storage/Music/"; paths already ending in "/"
                        // and null paths are left as they are.
                        if (musicSet.path != null && !musicSet.path.endsWith("/")) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(musicSet.path);
                            stringBuilder.append("/");
                            musicSet.path = stringBuilder.toString();
                        }
                    }
                    ((ScanSettingActivity) this.target).runOnUiThread(new k0_2(this, paramList2, false, 13));
                    return;
                }
                case 28: {
                    RequestManager requestManager = (RequestManager) this.target;
                    requestManager.c.p(requestManager);
                    return;
                }
                // Fallback for every type not listed above: tears down the current media view
                // contents, creates a fresh media view API through DynamicLoaderFactory, attaches
                // it and only then initializes it with the stored constructor params.
                default:
                    ((MediaView) this.target).removeAllViews();
                    ((MediaView) this.target).mAdComponentViewApi = null;
                    ((MediaView) this.target).mMediaViewApi = DynamicLoaderFactory.makeLoader(((MediaView) this.target).mConstructorParams.getContext()).createMediaViewApi();
                    ((MediaView) this.target).attachAdComponentViewApi(((MediaView) this.target).mMediaViewApi);
                    ((MediaView) this.target).mMediaViewApi.initialize(((MediaView) this.target).mConstructorParams, (MediaView) this.target);
                    return;
            }
        } catch (Throwable undeclared) {
            // Rethrows whatever escaped a branch unchanged, including checked exceptions, since
            // run cannot declare them.
            throw rethrowUnchecked(undeclared);
        }
    }
}
