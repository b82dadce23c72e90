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

import androidx.fragment.app.p_2;

import audio.mp3.music.player.R;

import host.ContextHost;

public abstract class FragmentGiftBase extends p_2 {
    public ContextHost hostActivity;
    public View rootView;
    /**
     * Starts true, so callbacks that arrive before the view is created are ignored.
     */
    public boolean viewDestroyed = true;

    @Override
    public final Context Z() {
        return this.hostActivity;
    }

    @Override
    public final void k0(Activity activity) {
        // The cast fails with ClassCastException if the host activity is not a ContextHost.
        this.hostActivity = (ContextHost)activity;
        this.U = true;
    }

    @Override
    public final void m0(Bundle bundle) {
        super.m0(bundle);
        if(this.hostActivity == null) {
            this.hostActivity = this.X();
        }
    }

    @Override
    public final View n0(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (this.hostActivity == null) {
            this.hostActivity = this.X();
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
    public void p0() {
        // Subclasses check this flag to skip UI updates after the views are gone.
        this.viewDestroyed = true;
        this.U = true;
    }

    public abstract void initViews(View view, LayoutInflater layoutInflater, Bundle bundle);
}
