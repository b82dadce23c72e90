/*
 * Provides a Fragment base class bound to a BActivity that inflates a layout and tracks view,
 * resume and orientation state. onCreateView resolves the activity, records the orientation,
 * inflates getLayoutId and calls initViews. Tasks passed to runOnReady run at once on the main
 * thread while the fragment is resumed. Otherwise they are queued and replayed in onResume, or
 * posted through TaggedHolder when called off the main thread. onDestroyView drops any tasks still
 * queued.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.listeners.DismissTask;
import app.support.AppHelper;
import app.support.PendingQueue;
import app.tasks.NamedTask;
import app.task4.BackgroundTask;
import app.task4.TaskRunnable;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class BFragment<T extends BActivity> extends Fragment {
    public T baseActivity;
    public PendingQueue taskQueue;
    public View contentView;
    /**
     * This flag is true until onCreateView inflates the view and becomes true again in
     * onDestroyView.
     */
    public boolean isViewDestroyed = true;
    /**
     * Set in onResume and cleared in onPause; runOnReady uses it to decide between running a task now and
     * queuing it.
     */
    public boolean isResumed;
    public boolean isLandscape;

    @SuppressWarnings("unchecked")
    public final <E extends BFragment<?>> E findFragmentById(int id) {
        // Returns null while the fragment has no host; otherwise it looks up the id among the child
        // fragments. The unchecked cast means a wrong E type fails only where the result is used.
        if (getHost() == null) {
            return null;
        }
        return (E) getChildFragmentManager().findFragmentById(id);
    }

    public final void executeInBackground(Object data) {
        // The work runs on the shared IO executor, and loadData passes null as the data.
        AppHelper.getIoExecutor().execute(new TaskRunnable(this, data, false, 5));
    }

    @Override
    public final Context getContext() {
        return baseActivity;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState);

    public void loadData() {
        executeInBackground(null);
    }

    public void onRefresh() {
        loadData();
    }

    public Object prepareData(Object param) {
        return null;
    }

    public void onDataLoaded(Object data, Object param) {
    }

    public void goBack() {
        baseActivity.onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onAttach(Activity activity) {
        T t = (T) activity;
        baseActivity = t;
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseActivity == null) {
            baseActivity = (T) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach may not have run, so the activity is taken from getActivity() when it is still
        // unset.
        if (baseActivity == null) {
            baseActivity = (T) getActivity();
        }
        isLandscape = ViewUtils.isLandscapeConfig(baseActivity.getResources().getConfiguration());
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied; the host container assigns its own.
        contentView = inflater.inflate(getLayoutId(), null);
        isViewDestroyed = false;
        initViews(contentView, inflater, savedInstanceState);
        return contentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = ViewUtils.isLandscapeConfig(newConfig);
        if (isLandscape != landscape) {
            isLandscape = landscape;
            onOrientationChanged(landscape);
        }
    }

    public void onOrientationChanged(boolean landscape) {
    }

    @Override
    public void onDestroyView() {
        isViewDestroyed = true;
        if (taskQueue != null) {
            // Tasks still waiting when the view is destroyed are discarded and will never run.
            taskQueue.tasks.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (taskQueue != null) {
            LinkedList<NamedTask> tasks = taskQueue.tasks;
            // Tasks are removed from the head before running, so they replay in the order they
            // were queued, and the loop ends only once the queue is empty.
            while (!tasks.isEmpty()) {
                NamedTask task = tasks.remove(0);
                task.run();
            }
        }
    }

    public final void runOnReady(NamedTask task) {
        // On the main thread the fragment's resume state decides. For example, if two tasks named
        // "dismiss-X" arrive while paused, only the second stays queued, at the end of the list,
        // and it runs in the next onResume.
        if (AppHelper.isMainThread()) {
            if (isResumed) {
                ((DismissTask) task).run();
            } else {
                if (taskQueue == null) {
                    taskQueue = new PendingQueue(1);
                }
                LinkedList<NamedTask> tasks = taskQueue.tasks;
                // A queued task with the same name is replaced by the new one
                String name = task.name;
                Iterator<NamedTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    if (name.equals(iterator.next().name)) {
                        iterator.remove();
                    }
                }
                tasks.add(task);
            }
        } else {
            // Calls from other threads are not queued here. They are wrapped in a BackgroundTask
            // and posted through TaggedHolder.
            TaggedHolder.getInstance().post2(new BackgroundTask(this, (DismissTask) task, false, 6));
        }
    }
}
