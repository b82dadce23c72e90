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
import app.image.transform.ImageSource;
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

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.core.util.Pair;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import audio.mp3.music.player.R;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.google.android.material.tabs.TabLayout;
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

import app.task5.TaskRunnable;

import storage.DatabaseHandle;

import events.QueueUpdateEvent;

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
     * Holds the monitor of the target's c field while calling onCanceled on its d field, so the
     * call cannot overlap other code that synchronizes on that same object; used by type 16.
     */
    private void notifyWorkerStopped() {
        synchronized (((c8.k_2) target).c) {
            ((c8.k_2) target).d.onCanceled();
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
                    DatabaseHandle dbHelper = handler.dbHelper;
                    SQLiteDatabase database = null;
                    try {
                        database = dbHelper.getDatabase();
                        database.beginTransaction();
                        // Replaces the whole list stored under playlist id -9: old rows are
                        // deleted and the current list reinserted inside one transaction, so the
                        // delete and the inserts commit together.
                        database.execSQL("delete from music_playlist where p_id = -9");
                        // One argument array is reused for every insert; index 1 keeps the
                        // playlist id -9, while indexes 0, 2 and 3 are overwritten per row with
                        // id, sort (the queue order, coverWidth) and random number (coverHeight).
                        String[] args = {null, String.valueOf(-9), null, null};
                        for (Music paramMusic : paramList) {
                            int id = paramMusic.id;
                            Boolean enabled = MusicUtils.enabled;
                            // Entries whose id is -1 or -2 are skipped and get no row.
                            if (id != -1 && id != -2) {
                                args[0] = String.valueOf(id);
                                args[2] = String.valueOf(paramMusic.coverWidth);
                                args[3] = String.valueOf(paramMusic.coverHeight);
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
                        // dbHelper.release is called.
                        ViewUtils.endTransactionSafely(database);
                        dbHelper.release();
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
                                info.showRetryCountdown(left);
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
                                activity.resetCheckState();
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
                        ((ComponentActivity) this.target).onBackPressed();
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
                    // target holds the container, the view whose transition ends and the effect's
                    // completion.
                    Object[] transition = (Object[]) this.target;
                    ((ViewGroup) transition[0]).endViewTransition((View) transition[1]);
                    ((Runnable) transition[2]).run();
                    return;
                }
                case 8:
                    if (((DialogFragment) this.target).getDialog() != null)
                        ((DialogFragment) this.target).onDismiss(((DialogFragment) this.target).getDialog());
                    return;
                case 9:
                    ((FragmentManager) this.target).executePendingTransactions();
                    return;
                case 10: {
                    ViewGroup listContainer = ((ListFragment) this.target).getListView();
                    listContainer.focusableViewAvailable(listContainer);
                    return;
                }
                case 11: {
                    // target pairs the live data with the value posted to it, which is set here on
                    // the main thread.
                    Pair<MutableLiveData, Object> pending = (Pair<MutableLiveData, Object>) this.target;
                    pending.first.setValue(pending.second);
                    return;
                }
                case 12: {
                    // Ends the adapter's grace period: rebinding lets it drop fragments it no longer
                    // shows.
                    FragmentStateAdapter adapter = (FragmentStateAdapter) this.target;
                    adapter.notifyDataSetChanged();
                    return;
                }
                case 13: {
                    ConstraintTrackingWorker instance = (ConstraintTrackingWorker) this.target;
                    // Delegate chain: the library reads the delegate class name from the input
                    // data, builds the worker through the factory, checks its work spec's
                    // constraints and runs it, failing or retrying its own future at the first
                    // step that fails; startWork hands that chain to the background executor.
                    instance.startWork();
                    return;
                }
                case 14: {
                    View endIcon = ((TextInputLayout) this.target).findViewById(R.id.text_input_end_icon);
                    // Clicks the end icon, then jumps its drawables to their current state so
                    // state changes from the click show without the usual transition.
                    endIcon.performClick();
                    endIcon.jumpDrawablesToCurrentState();
                    return;
                }
                case 15: {
                    MultiRoleHandler roleHandler = (MultiRoleHandler) this.target;
                    EqualizerPreset preset = (EqualizerPreset) roleHandler.secondary;
                    // A null preset or one whose id is 0 is not stored; otherwise the store task
                    // goes to the IO executor, which runs it in a TaskHolder transaction.
                    if (preset != null && preset.type != 0) {
                        EqualizerPresetStore store = new EqualizerPresetStore(preset);
                        app.support.AppHelper.getIoExecutor().execute(() -> TaskHolder.getInstance().runInTransaction(store));
                    }
                    return;
                }
                case 16:
                    notifyWorkerStopped();
                    return;
                case 17: {
                    TaskRunnable deleteTask = (TaskRunnable) this.target;
                    int selectMode = ActivityDeletedMusic.DEFAULT_VALUE;
                    // Cleanup after deleting in ActivityDeletedMusic: dismiss the common dialog,
                    // confirm with a toast, refresh the play queue, then clear the selection and
                    // redraw the list.
                    CommonDialog.dismissForActivity((ActivityDeletedMusic) deleteTask.owner);
                    ActivityDeletedMusic activity = (ActivityDeletedMusic) deleteTask.owner;
                    ViewUtils.showToastFromResId(activity, R.string.succeed);
                    PlayerQueueManager.getInstance().notifyListeners(new QueueUpdateEvent(0));
                    activity.selectAllView.setSelected(false);
                    MusicEditAdapter adapter = activity.adapter;
                    Set set = adapter.selectedSongs;
                    set.clear();
                    adapter.notifyDataSetChanged();
                    CountListener listener = adapter.selectionListener;
                    // Clearing comes first, so the listener receives the size after the clear.
                    if (listener != null)
                        listener.onCountChanged(set.size());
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
                    BaseFragment baseFragment = (BaseFragment) activitySet.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
                    CustomFloatingActionButton actionButton = activitySet.floatingButton;
                    if (baseFragment != null) {
                        baseFragment.resetFloatingButton(actionButton);
                    } else {
                        actionButton.attach(null, null);
                    }
                    return;
                }
                case 20:
                    ThemeManager.getInstance().applyTheme((ColorTheme) ((TaskRunnable) this.target).arg);
                    return;
                case 21: {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    qc1 holder = (qc1) this.target;
                    ColorTheme theme = (ColorTheme) holder.b;
                    // Applies the theme before reading its accent colour for the page indicator.
                    themeManager.applyTheme(theme);
                    ((ActivityTheme) holder.c).pagerIndicator.setCircleSelectColor(theme.getAccentColor());
                    return;
                }
                case 22: {
                    ActivityTheme activityTheme = (ActivityTheme) this.target;
                    // Reselects the tab at the pager's current position so the tab strip matches
                    // the page; no tab there leaves the layout unchanged.
                    TabLayout.Tab tab = activityTheme.tabLayout.getTabAt(activityTheme.viewPager.getCurrentItem());
                    if (tab != null)
                        activityTheme.tabLayout.selectTab(tab, true);
                    return;
                }
                case 23: {
                    ActivityThemeEdit activity = (ActivityThemeEdit) this.target;
                    // The edited theme is saved before its path is read, so the path checks below
                    // see the state after saving.
                    ThemeManager.getInstance().onThemeSaved(activity.editTheme);
                    ColorTheme colorTheme = activity.sourceTheme;
                    ColorTheme edited = activity.editTheme;
                    // Only themes whose path starts with "/" are recorded in the custom list. The
                    // entry whose path equals the original theme's path takes the new
                    // path; if none matches, the edited theme is appended, and the list is written
                    // back as JSON under "theme_custom_urls".
                    if (edited.path.startsWith("/")) {
                        ArrayList list = ThemeManager.loadCustomThemes();
                        Object found = null;
                        if (list.size() != 0) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                Object configObject = list.get(i);
                                if (ViewUtils.isEqual(((ColorTheme) configObject).path, colorTheme.path)) {
                                    found = configObject;
                                    break;
                                }
                            }
                        }
                        ColorTheme existing = (ImageSource) found;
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
                    if (activity.sourceTheme.getPadding() == 3 && !ViewUtils.isEqual(activity.sourceTheme.path, activity.editTheme.path)) {
                        new File(activity.sourceTheme.path).delete();
                    }
                    // The last step hands an ActionTask with code 15 wrapping this dispatcher to
                    // the UI thread, after the file work above.
                    activity.runOnUiThread(new ActionTask(15, this));
                    return;
                }
                // Schedules the next run before updating, so the date and time text refreshes once
                // a minute while this runnable stays posted.
                case 24: {
                    ((LockActivity) this.target).handler.postDelayed(this, 60000L);
                    // Date and time strings come from the same instant, so they cannot disagree
                    // across a minute boundary.
                    Date distanceDate = new Date(System.currentTimeMillis());
                    String calculationDate = ((LockActivity) this.target).dateFormat.format(distanceDate);
                    String calculationTime = ((LockActivity) this.target).timeFormat.format(distanceDate);
                    ((LockActivity) this.target).dateView.setText(calculationDate);
                    ((LockActivity) this.target).timeView.setText(calculationTime);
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
                    BaseFragment baseFragment1 = (BaseFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
                    CustomFloatingActionButton actionButton = mainActivity.floatingActionButton;
                    if (baseFragment1 != null) {
                        baseFragment1.resetFloatingButton(actionButton);
                    } else {
                        actionButton.attach(null, null);
                    }
                    return;
                }
                case 27: {
                    // Reads the music sets for -6, normalises their paths, then hands the list to
                    // the UI thread inside a TaskRunnable with code 13.
                    ArrayList<MusicSet> paramList2 = MusicStore.getInstance().getCategories(-6, false);
                    Iterator<MusicSet> iterator2 = paramList2.iterator();
                    while (iterator2.hasNext()) {
                        MusicSet musicSet = iterator2.next();
                        // Adds a trailing slash to each non-null path that lacks one, e.g.
                        // "/storage/Music" becomes "/storage/Music/"; paths already ending in "/"
                        // and null paths are left as they are.
                        if (musicSet.name != null && !musicSet.name.endsWith("/")) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(musicSet.name);
                            stringBuilder.append("/");
                            musicSet.name = stringBuilder.toString();
                        }
                    }
                    ((ScanSettingActivity) this.target).runOnUiThread(new TaskRunnable(this, paramList2, false, 13));
                    return;
                }
                case 28: {
                    // target pairs a lifecycle with the request manager that joins it.
                    Pair<Lifecycle, RequestManager> requestManager = (Pair<Lifecycle, RequestManager>) this.target;
                    requestManager.first.addListener(requestManager.second);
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
