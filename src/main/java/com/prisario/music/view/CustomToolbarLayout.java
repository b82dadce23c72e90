/*
 * Vertical container that inflates a fixed toolbar layout into itself, then, once XML inflation
 * finishes, picks up its spacer and Toolbar by child position and styles the title. The title and
 * subtitle setters send text to actionBar when that field is non-null, and otherwise straight to
 * the toolbar.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

public class CustomToolbarLayout extends LinearLayout {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private Space spacer;

    public CustomToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.layout_custom_toolbar, this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This relies on the constructor's inflate having added the spacer at index 0 and the
        // toolbar at index 1. Until this has run, toolbar is null, so getToolbar returns null.
        this.spacer = (Space) getChildAt(0);
        this.toolbar = (Toolbar) getChildAt(1);
        toolbar.setTitleTextAppearance(getContext(), R.style.M_Toolbar_Title);
    }

    public void setSubTitle(String subtitle) {
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        } else {
            toolbar.setSubtitle(subtitle);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }
}
