/*
 * Base for fragments that inflate a layout chosen by the subclass and then hand the new view to
 * the subclass's initView. It keeps its own reference to the host activity and returns it from
 * getContext(). That reference is taken in onAttach, or else from getActivity() in onCreate or
 * onCreateView. A flag tracks whether the view currently exists, so subclasses can skip work that
 * finishes after onDestroyView.
 */
package app.prinolia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    protected View rootView;
    /**
     * Starts true and is false only from just before initView until onDestroyView; asynchronous
     * callbacks in subclasses check it before touching views.
     */
    private boolean viewDestroyed = true;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View view, @Nullable LayoutInflater inflater, @Nullable Bundle bundle);

    protected View createView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), null);
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Nullable
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        // The cast fails with a ClassCastException if the host activity is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        rootView = createView(inflater);
        viewDestroyed = false;
        initView(rootView, inflater, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }
}
