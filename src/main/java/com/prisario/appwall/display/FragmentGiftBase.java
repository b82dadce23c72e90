/*
 * Base fragment for the gift pages. It keeps the host as a ContextHost and inflates
 * fragment_gift_app. It tracks whether that view is live through viewDestroyed, so subclasses can
 * ignore callbacks that arrive without views. View setup is left to initViews.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import host.ContextHost;

public abstract class FragmentGiftBase extends Fragment {
    public ContextHost hostActivity;
    public View rootView;
    /**
     * Starts true, so callbacks that arrive before the view is created are ignored.
     */
    public boolean viewDestroyed = true;

    @Override
    public final Context getContext() {
        return this.hostActivity;
    }

    @Override
    public final void onAttach(Activity activity) {
        // The cast fails with ClassCastException if the host activity is not a ContextHost.
        this.hostActivity = (ContextHost)activity;
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(this.hostActivity == null) {
            this.hostActivity = (ContextHost) this.requireActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (this.hostActivity == null) {
            this.hostActivity = (ContextHost) this.requireActivity();
        }
        // Inflated with a null parent, so attributes that depend on the parent layout are not
        // applied.
        this.rootView = inflater.inflate(R.layout.fragment_gift_app, null);
        // Cleared before initViews, so callbacks raised during setup already see a live view.
        this.viewDestroyed = false;
        this.initViews(this.rootView, inflater, bundle);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Subclasses check this flag to skip UI updates after the views are gone.
        this.viewDestroyed = true;
        super.onDestroyView();
    }

    public abstract void initViews(View view, LayoutInflater layoutInflater, Bundle bundle);
}
