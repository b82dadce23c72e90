/*
 * Base fragment for BActivity screens; it inflates a layout by id with no parent and hands it to
 * onViewReady. It tracks orientation, resume state and view attachment. Tasks given to
 * runTaskWhenReady run at once while resumed and otherwise wait in a TaskQueue created on first
 * use. onResume drains that queue and onDestroyView clears it. loadDataAsync discards results once
 * the view is detached.
 */
package ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisario.base.activity.BActivity;

import util.MainThreadExecutor;
import util.ScreenUtils;

import app.task.ThreadPools;

import app.taskqueue.TaskQueue;

public abstract class BaseFragment<T extends BActivity> extends Fragment {
    protected BActivity activity;
    protected View rootView;
    protected boolean landscape;
    protected boolean resumed;
    private boolean viewDetached = true;
    private TaskQueue taskQueue;

    public FragmentManager getActivityFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public BaseFragment findChildFragment(int id) {
        // getHost is null when the fragment is not attached, where getChildFragmentManager would
        // throw.
        if (getHost() == null) return null;
        return (BaseFragment) getChildFragmentManager().findFragmentById(id);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        this.activity = (BActivity) activity;
        super.onAttach(activity);
    }

    protected View inflateRootView(LayoutInflater inflater) {
        // With a null parent, the layout root's own layout_ params are not applied.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to getActivity() when onAttach(Activity) did not set the field.
        if (activity == null) {
            activity = (BActivity) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (BActivity) getActivity();
        }
        Configuration configuration = activity.getResources().getConfiguration();
        landscape = ScreenUtils.isLandscape(configuration);
        rootView = inflateRootView(inflater);
        viewDetached = false;
        onViewReady(rootView, inflater, savedInstanceState);
        return rootView;
    }

    protected abstract void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        viewDetached = true;
        // Work still waiting for resume is dropped together with the view.
        if (taskQueue != null) {
            taskQueue.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (taskQueue != null) {
            // Queued tasks run after resumed is set, so a task that calls runTaskWhenReady again
            // executes directly.
            taskQueue.runAll();
        }
    }

    public void navigateBack() {
        activity.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = ScreenUtils.isLandscape(newConfig);
        if (landscape != isLandscape) {
            landscape = isLandscape;
            onLandscapeChanged(isLandscape);
        }
    }

    protected void onLandscapeChanged(boolean isLandscape) {
    }

    protected void runTaskWhenReady(TaskQueue.KeyedTask task, boolean allowDuplicate) {
        // Calls from other threads re-post themselves, so resumed is read and the queue touched
        // only from the main thread.
        if (!ThreadPools.isMainThread()) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    runTaskWhenReady(task, allowDuplicate);
                }
            });
            return;
        }
        if (resumed) {
            task.run();
        } else {
            getTaskQueue().enqueue(task, allowDuplicate);
        }
    }

    public TaskQueue getTaskQueue() {
        if (taskQueue == null) {
            taskQueue = new TaskQueue();
        }
        return taskQueue;
    }

    public boolean isViewDetached() {
        return viewDetached;
    }

    protected void loadData() {
        // Passes null, so loadInBackground and onDataLoaded both receive a null param.
        loadDataAsync(null);
    }

    protected void loadDataAsync(Object param) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (isViewDetached()) {
                    return;
                }
                Object result = loadInBackground(param);
                if (!isViewDetached() && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewDetached()) {
                                return;
                            }
                            onDataLoaded(param, result);
                        }
                    });
                }
            }
        });
    }

    protected Object loadInBackground(Object param) {
        return null;
    }

    protected void onDataLoaded(Object param, Object result) {
    }
}
