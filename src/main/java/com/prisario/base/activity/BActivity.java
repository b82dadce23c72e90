/*
 * Base of the older screens. onCreate hands the Application to the activity tracker (the first
 * screen of the process gets onInitialized), then runs the hooks in order: interceptCreate, which
 * stops the set-up when it returns true; initWindowStyle; the layout from getLayoutId (none when
 * it is 0) as contentView; initView with that view; afterViewCreated. isRelaunching is true on
 * the welcome screen (its needsLayoutContent), which does the first-run set-up itself, and
 * isActivityPaused follows onPause and onResume.
 * runTaskWhenReady runs a task at once while the screen is resumed, else keeps it for the next
 * onResume (dropped on destroy).
 */
package com.prisario.base.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.AppActivityTracker;

import app.loading.LoadingDialog;
import app.task.ThreadPools;
import app.taskqueue.TaskQueue;
import util.MainThreadExecutor;

public abstract class BActivity extends AppCompatActivity implements AppActivityTracker.ApplicationInitListener {
    /**
     * The view inflated from getLayoutId, or null when the screen has no layout of its own.
     */
    public View contentView;
    /**
     * Set by screens that draw behind the system bars and apply the insets themselves.
     */
    public boolean edgeToEdge;
    /**
     * A waiting indicator a screen may keep; shown through setShowing.
     */
    public LoadingDialog waitingDialog;
    private boolean paused = true;
    private TaskQueue taskQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppActivityTracker.getInstance().init(getApplication(), this);
        super.onCreate(savedInstanceState);
        if (interceptCreate(savedInstanceState)) {
            return;
        }
        initWindowStyle(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            contentView = getLayoutInflater().inflate(layoutId, null);
            setContentView(contentView);
        }
        initView(contentView, savedInstanceState);
        afterViewCreated();
    }

    /**
     * Called once per process, with the first screen, when the tracker takes the Application.
     */
    @Override
    public void onInitialized(Application application) {
    }

    /**
     * Returning true ends onCreate here: no layout is set and the later hooks do not run.
     */
    protected boolean interceptCreate(Bundle savedInstanceState) {
        return false;
    }

    protected void initWindowStyle(Bundle savedInstanceState) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView(View contentView, Bundle savedInstanceState) {
    }

    protected void afterViewCreated() {
    }

    /**
     * Called by a fragment once its first layout pass is done.
     */
    public void onLayoutReady() {
    }

    /**
     * Whether the screen lays itself out under translucent system bars.
     */
    public boolean isTranslucentBarEnabled() {
        return true;
    }

    /**
     * True on the welcome screen, which overrides needsLayoutContent: the base leaves the first-run
     * set-up, the permission request and the resume offer to it.
     */
    public boolean isRelaunching() {
        return needsLayoutContent();
    }

    protected boolean needsLayoutContent() {
        return false;
    }

    public boolean isActivityPaused() {
        return paused;
    }

    /**
     * Off the main thread the call is posted to it first. With replaceDuplicate, a waiting task of
     * the same key is dropped for the new one.
     */
    public void runTaskWhenReady(TaskQueue.KeyedTask task, boolean replaceDuplicate) {
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().post(() -> runTaskWhenReady(task, replaceDuplicate));
            return;
        }
        if (!paused) {
            task.run();
        } else {
            if (taskQueue == null) {
                taskQueue = new TaskQueue();
            }
            taskQueue.enqueue(task, replaceDuplicate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (taskQueue != null) {
            taskQueue.runAll();
        }
    }

    @Override
    protected void onDestroy() {
        if (taskQueue != null) {
            taskQueue.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }
}
