/*
 * Shows the group sound-effect screen: a list whose header view comes from EffectGroupHeader,
 * styled tag by tag through applyThemeToView. bindViews builds the toolbar, list, header and
 * adapter in that order, then pushes the current effect from AppContext through onData, so the
 * selection text and box start in sync. Later EffectHolder events reaching onData refresh the
 * header and ask the adapter to rebind its rows. While alive the activity is registered with
 * AudioFocusManager, and onFinish copies the volume into the header's seek bar unless the user is
 * pressing it.
 */
package com.prisario.music.activity;

import app.equalizer2.EffectHolder;

import app.task.FinishListener;
import app.task.AudioFocusManager;

import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import app.listeners.MultiTypeAdapter;
import app.listeners.NavigationClickListener;

import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.recycle.OffsetLinearLayoutManager;

import app.base.BaseActivity;

import java.util.HashMap;

import app.music.ui.EffectGroupHeader;

import app.core2.ViewUtils;

import equalizer.EffectPrefs;

import equalizer.AppContext;


import tint.ImageTint;

import app.theme.ThemeProvider;

import app.util4.StatusBarUtil;

import audio.mp3.music.player.R;

public class ActivityEffectGroup extends BaseActivity implements FinishListener {
    public MultiTypeAdapter adapter;
    /**
     * Owns the views that onData and onFinish refresh (select box, effect text, seek bar). It is
     * only set in bindViews, so neither method may touch it earlier.
     */
    public EffectGroupHeader holder;
    public OffsetLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public View toolbarParent;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_effect_group;
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setViewStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        toolbarParent = rootView.findViewById(R.id.toolbar_parent);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(3, this));
        recyclerView = rootView.findViewById(R.id.effect_group_recycle_view);
        if (recyclerView != null) {
            OffsetLinearLayoutManager linearLayoutManager = new OffsetLinearLayoutManager(1, false);
            linearLayoutManager.childHeights = new HashMap<>();
            this.layoutManager = linearLayoutManager;
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.addOnScrollListener(new ListScrollListener(1, ActivityEffectGroup.this));
        // The header is built before the adapter because the adapter is given the header's view to
        // display.
        holder = new EffectGroupHeader(this, recyclerView);
        adapter = new MultiTypeAdapter(getLayoutInflater(), holder.getView());
        recyclerView.setAdapter(adapter);
        // Seeds the views with the effect AppContext currently holds. The adapter is already
        // assigned here, so onData's null guard passes.
        onData(new EffectHolder(AppContext.getInstance().currentEffect));
        // Registered last, after the holder exists, so onFinish can read holder.seekBar. It is
        // removed again in onDestroy.
        AudioFocusManager.getInstance().addListener(this);
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        ViewUtils.setLightStatusBar(getWindow(), false);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object tag, View containerView) {
        // Each known tag styles its view from the theme accent color and returns true. Any other
        // tag returns false. The strings must match the tags set on the views.
        if ("groupBoost".equals(tag)) {
            int SIZE = ViewUtils.dpToPx(this, 50.0f);
            int STROKE = ViewUtils.dpToPx(this, 1.5f);
            // Two 50 dp stroke ripples with 1.5 dp borders feed a three-state drawable. One ripple
            // uses a fixed color and the other the accent color, and the third state is given
            // null.
            containerView.setBackground(ViewUtils.makeThreeStateDrawable(ViewUtils.makeStrokeRipple(SIZE, STROKE, -1275068417, 0, 452984831),
                    ViewUtils.makeStrokeRipple(SIZE, STROKE, themeProvider.getAccentColor(), 0, 452984831), null));
            ((TextView) containerView).setTextColor(ViewUtils.selectedColorStateList(-1275068417, themeProvider.getAccentColor()));
            return true;
        } else if ("groupEffectText".equals(tag)) {
            ((TextView) containerView).setTextColor(ViewUtils.selectedColorStateList(-1275068417, themeProvider.getAccentColor()));
            return true;
        } else if ("groupSeek".equals(tag)) {
            SeekBar seekBar = (SeekBar) containerView;
            seekBar.setThumbColor(themeProvider.getAccentColor());
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(-2130706433, themeProvider.getAccentColor(), 10));
            return true;
        } else if ("groupSelectBox".equals(tag)) {
            ImageTint.setImageTintList((SelectBox) containerView, ViewUtils.selectedColorStateList(-1275068417, themeProvider.getAccentColor()));
            return true;
        } else if ("effectStroke".equals(tag)) {
            // A new drawable is made on every call, so each view gets its own stroke and corner
            // state.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(ViewUtils.dpToPx(this, 1.5f), themeProvider.getAccentColor());
            gradientDrawable.setCornerRadius((float) ViewUtils.dpToPx(this, 10.0f));
            containerView.setBackground(gradientDrawable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onData(Object data) {
        // Events that arrive before bindViews has created the adapter are dropped.
        if (data instanceof EffectHolder && adapter != null) {
            // With no group effect selected the header shows the saved one, unselected.
            holder.bind((EffectHolder) data);
            // Passes the "updateState" payload so the rebind can be told apart from a full bind.
            // The range starts at position 1, so position 0 is not included.
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "updateState");
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters before super so the manager stops calling back into this activity once it is
        // destroyed.
        AudioFocusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onFinish() {
        // The header leaves the bar alone while the user is pressing it, and otherwise reads the
        // current volume on each callback, so the bar always shows the latest value.
        holder.syncVolume();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager is adjusted: it gets 5 spans when orientation equals 2 and
            // 3 otherwise. Any other layout manager is left as it is.
            if (layoutManager instanceof GridLayoutManager) {
                int spanCount = 3;
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount = 5;
                }
                ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            }
        }
    }
}
