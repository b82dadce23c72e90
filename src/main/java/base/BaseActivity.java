/*
 * Gives every screen a fixed creation sequence and a set of lifecycle flags that other code can
 * query. onCreate calls the subclass hooks in order: tryRestoreState, then initBeforeLayout,
 * getLayoutId with setContentView, bindViews and initData. The Android callbacks keep
 * lifecycleState, isResumed, stateSaved and finished current. Named tasks posted while the
 * activity is not resumed wait in pendingTasks until onResume runs them. A touch down or the back
 * key first closes the newest popup in PopupRecord.list that belongs to this activity.
 */
package base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import host.ContextHost;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import app.core2.ActivityTracker;
import app.core2.ApplicationListener;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.support.AppHelper;
import app.support.PendingQueue;
import app.task4.BackgroundTask;
import app.task4.TaskRunnable;
import app.tasks.NamedTask;
import popup.PopupRecord;
import state.LifecycleState;
import state.LifecycleOwner;

/**
 * 所有Activity的基类
 *
 * <p>1.初始化流程 <br>
 * a.onCreate() -> tryRestoreState(), initialization stops here if it returns true. <br>
 * b.initBeforeLayout(): set and get variables before content view. <br>
 * c.setContentView(): views can be looked up after this. <br>
 * d.bindViews(): bind the content view. <br>
 * e.initData(). <br>
 * f.onResume() -> lifecycleState. <br>
 * g.onWindowFocusChanged() -> lifecycleState.<br>
 * </p>
 *
 * <p>2 The {@link #stateSaved} always
 * indicates if the {@link #onSaveInstanceState(Bundle)} has been called, this will be reset immediately
 * after {@link #onStart()}, {@link #onRestoreInstanceState(Bundle)} and {@link #onResume()} being called.
 * </p>
 *
 */
public abstract class BaseActivity extends ContextHost  implements ApplicationListener, LifecycleOwner {

    @Override
    public void onPause() {
        // resumed is cleared before super.onPause, but isResumed only after it, so runWhenResumed
        // calls made during super.onPause still run at once.
        lifecycleState.resumed = false;
        super.onPause();
        isResumed = false;
    }

    /**
     * Returning true skips the rest of onCreate, so no layout is set and bindViews and initData
     * are never called.
     */
    public abstract boolean tryRestoreState(Bundle savedInstanceState);

    /**
     * 在加载布局之前调用
     */
    public abstract void initBeforeLayout();

    public abstract int getLayoutId();

    public abstract void bindViews(View container, Bundle savedInstanceState);

    public abstract void initData();

    public Object prepareData(Object vars) {
        return null;
    }

    public void onDataChanged(Object data, Object vars) {
    }

    @Override
    public final void setContentView(int layoutResID) {
        // With a null parent, the layout_* attributes on the inflated root are not applied.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public View contentView;

    /**
     * A null view with no previous view does nothing. A null view after a real one installs an
     * empty placeholder View so the old one is removed. The old view, which may be null, then has
     * its animations cleaned.
     */
    @Override
    public void setContentView(View v) {
        final View old = contentView;
        if (null != (contentView = v))
            super.setContentView(v);
        else if (null != old)
            super.setContentView(contentView = new View(this));

        ViewUtils.cleanAnimations(old);
    }

    public final LifecycleState lifecycleState = new LifecycleState();

    public BaseActivity() {
        // Starting with awaitingFocus set makes the first onResume report the activity as
        // inactive.
        lifecycleState.awaitingFocus = true;
    }

    @Override
    public abstract boolean isDestroyed();

    @Override
    public boolean isActive() {
        return lifecycleState.active;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        finished = false;

        // Sets the baseline that onConfigurationChanged compares against.
        isLandscape = ViewUtils.isLandscapeConfig(getResources().getConfiguration());

        ActivityTracker.getInstance().init(this, this);

        super.onCreate(savedInstanceState);

        if (!tryRestoreState(savedInstanceState)) {
            initBeforeLayout();

            final int layoutId = getLayoutId();
            // A layout id of 0 passes null here, so on a first create contentView stays null and
            // bindViews receives null.
            setContentView(layoutId != 0 ? getLayoutInflater().inflate(layoutId, null) : null);

            bindViews(contentView, savedInstanceState);

            initData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only awaitingFocus changes here; active itself is recomputed on the next onResume.
        if (lifecycleState.resumed && hasFocus && lifecycleState.awaitingFocus)
            lifecycleState.awaitingFocus = false;
    }

    @Override
    public void onResume() {
        // Trace: after construction awaitingFocus is true, so the first resume gives active false.
        // Focus gained while resumed clears awaitingFocus, so a later pause and resume gives
        // active true.
        lifecycleState.active = !lifecycleState.awaitingFocus;
        lifecycleState.resumed = true;

        super.onResume();
        isResumed = true;
        stateSaved = false;

        // Each task is removed before it runs, and they run in queue order. isResumed is already
        // true, so a task that calls runWhenResumed runs at once instead of re-queuing.
        if (null != pendingTasks) {
            LinkedList<NamedTask> tasks = pendingTasks.tasks;
            while (!tasks.isEmpty())
                tasks.remove(0).run();
        }
    }

    /**
     * runs the task now if resumed, otherwise queues it for onResume(),
     * replacing any queued task with the same name
     *
     * @param namedTask to run
     */
    public final void runWhenResumed(NamedTask namedTask) {
        // Off the main thread, the task is handed to TaggedHolder.post2 instead of touching the
        // queue, so pendingTasks is only changed on the main thread.
        if (AppHelper.isMainThread()) {
            if (isResumed)
                namedTask.run();
            else {
                if (null == pendingTasks)
                    pendingTasks = new PendingQueue(1);
                LinkedList<NamedTask> tasks = pendingTasks.tasks;
                String name = namedTask.name;
                // Every queued task whose name equals the new one is dropped, and the new task
                // goes to the tail. For example, [a, b] plus a new a gives [b, a].
                Iterator<NamedTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    if (name.equals(iterator.next().name))
                        iterator.remove();
                }
                tasks.add(namedTask);
            }
        } else
            TaggedHolder.getInstance().post2(new TaskRunnable(this, namedTask, false, 4));
    }

    public PendingQueue pendingTasks;

    @Override
    public void  onStart() {
        super.onStart();
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void  onRestoreInstanceState(Bundle savedInstanceState) {
        stateSaved = false;
        super.onRestoreInstanceState(savedInstanceState);
    }

    public boolean stateSaved;

    public boolean isResumed;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
            // The flags change only when the launch did not throw. A SecurityException is
            // swallowed and leaves them as they were.
            lifecycleState.active = false;
            lifecycleState.awaitingFocus = true;
        } catch (SecurityException e) {
            // ignored
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A permission dialog counts like a launched activity: the next resume is inactive until
        // focus returns.
        lifecycleState.active = false;
        lifecycleState.awaitingFocus = true;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (allowBackPress)
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        finished = true;

        // Tasks still queued at destroy are discarded without running.
        if (null != pendingTasks)
            pendingTasks.tasks.clear();

        super.onDestroy();
    }

    /**
     * finished starts true and is cleared only at the start of onCreate. Touches are therefore
     * swallowed before creation and after finish or destroy.
     */
    public boolean finished = true, isLandscape;

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    public final boolean allowBackPress = true;
    public boolean touchBlocked = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (finished)
            return true;

        // Only ACTION_DOWN is checked. The scan runs from the newest record and skips records
        // owned by other activities. The first own popup is dismissed without its listener and
        // removed, even if dismiss throws, and the whole event is consumed.
        if (!PopupRecord.list.isEmpty() && MotionEvent.ACTION_DOWN == ev.getAction()) {
            ListIterator<PopupRecord> iterator = PopupRecord.list.listIterator(PopupRecord.list.size());
            while (iterator.hasPrevious()) {
                PopupRecord record = iterator.previous();
                if (null != record) {
                    PopupWindow popupWindow = record.popupWindow;
                    if (BaseActivity.this == record.activity) {
                        try {
                            popupWindow.setOnDismissListener(null);
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            // ignored
                        }

                        iterator.remove();
                        return true;
                    }
                }
            }
        }

        // This check comes after the popup check, so own popups can still be closed while touches
        // are blocked.
        if (touchBlocked)
            return true;

        // An IllegalArgumentException from view dispatch is reported as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ignored
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same popup rule as for touches. Only when no popup of this activity is found does the
        // key reach super, which can lead to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!PopupRecord.list.isEmpty()) {
                ListIterator<PopupRecord> iterator = PopupRecord.list.listIterator(PopupRecord.list.size());
                while (iterator.hasPrevious()) {
                    PopupRecord record = iterator.previous();
                    if (null != record) {
                        PopupWindow popupWindow = record.popupWindow;
                        if (BaseActivity.this == record.activity) {
                            try {
                                popupWindow.setOnDismissListener(null);
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                // ignored
                            }

                            iterator.remove();
                            return true;
                        }
                    }
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    public void runInBackground(final Object vars) {
        // Every call submits a new BackgroundTask to the shared background executor.
        AppHelper.getIoExecutor().execute(new BackgroundTask(this, vars, false, 4));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscapeConfig = ViewUtils.isLandscapeConfig(newConfig);
        // The baseline is updated even after finish, but onNightModeChanged is called only when
        // the value flips while the activity is not finished.
        if (isLandscape != landscapeConfig) {
            isLandscape = landscapeConfig;
            if (!finished)
                onNightModeChanged(landscapeConfig);
        }
    }

    public void onNightModeChanged(boolean darkTheme) {
    }
}
