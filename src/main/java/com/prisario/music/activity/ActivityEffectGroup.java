/*
 * Shows the group sound-effect screen: a list whose content view comes from EffectGroupHolder,
 * styled tag by tag through onItemEvent. bindViews builds the toolbar, list, holder and adapter in
 * that order, then pushes the current effect from AppContext through onData, so the selection text
 * and box start in sync. Later EffectSelectEvent objects reaching onData refresh the same holder
 * views and ask the adapter to rebind its rows. While alive the activity is registered with
 * AudioFocusManager, and onFinish copies the manager's volume into the holder's seek bar unless
 * the user is dragging it.
 */
package com.prisario.music.activity;

import effect.EffectSelectEvent;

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
import androidx.recyclerview.widget.n_2;

import app.listeners.MultiTypeAdapter;
import app.listeners.NavigationClickListener;

import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.recycle.OffsetLinearLayoutManager;

import base.BaseActivity;

import java.util.HashMap;

import app.bounds.EffectGroupHolder;

import app.core2.ViewUtils;

import equalizer.EffectPrefs;

import equalizer.AppContext;

import effect.EffectItem;

import tint.ImageTint;

import app.theme.ThemeProvider;

import util.StatusBarUtils;

import audio.mp3.music.player.R;

public class ActivityEffectGroup extends BaseActivity implements FinishListener {
    public MultiTypeAdapter adapter;
    /**
     * Owns the views that onData and onFinish read (select box, effect text, seek bar). It is only
     * set in bindViews, so neither method may touch it earlier.
     */
    public EffectGroupHolder holder;
    public OffsetLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public View toolbarParent;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_effect_group;
    }

    @Override
    public final void bindViews(View rootView, Bundle savedInstanceState) {
        toolbarParent = StatusBarUtils.setupStatusBar(rootView, R.id.status_bar_space, R.id.toolbar_parent);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(3, this));
        recyclerView = rootView.findViewById(R.id.effect_group_recycle_view);
        if (recyclerView != null) {
            OffsetLinearLayoutManager linearLayoutManager = new OffsetLinearLayoutManager(1, false);
            linearLayoutManager.itemHeights = new HashMap<>();
            this.layoutManager = linearLayoutManager;
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.addOnScrollListener(new n_2(1, ActivityEffectGroup.this));
        // The holder is built before the adapter because the adapter is given the holder's
        // contentView to display.
        holder = new EffectGroupHolder(this, recyclerView);
        adapter = new MultiTypeAdapter(getLayoutInflater(), (View) holder.contentView);
        recyclerView.setAdapter(adapter);
        // Seeds the views with the effect AppContext currently holds. The adapter is already
        // assigned here, so onData's null guard passes.
        onData(new EffectSelectEvent((EffectItem) AppContext.getInstance().effectItem));
        // Registered last, after the holder exists, so onFinish can read holder.seekBar. It is
        // removed again in onDestroy.
        AudioFocusManager.getInstance().addListener(this);
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        ViewUtils.setLightStatusBar(getWindow(), false);
    }

    @Override
    public final boolean onItemEvent(ThemeProvider themeProvider, Object tag, View containerView) {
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
        if (data instanceof EffectSelectEvent && adapter != null) {
            EffectSelectEvent event = (EffectSelectEvent) data;
            SelectBox selectBox = (SelectBox) holder.selectBox;
            ActivityEffectGroup activity = (ActivityEffectGroup) holder.activity;
            TextView effectText = (TextView) holder.effectText;
            EffectItem effectItem = event.effectItem;
            if (effectItem.getIndex() == -1) {
                // No group effect selected: show the saved one, unselected
                effectText.setText(EffectItem.fromIndex(EffectPrefs.instance.getInt("group_sound_effect_index", 0), true).getName(activity));
                effectText.setSelected(false);
                selectBox.setSelected(false);
            } else {
                effectText.setText(effectItem.getName(activity));
                selectBox.setSelected(true);
                effectText.setSelected(true);
            }
            // Passes the "updateState" payload so the rebind can be told apart from a full bind.
            // The range starts at position 1, so position 0 is not included.
            adapter.notifyItemRangeChanged(1, adapter.getItemCount(), "updateState");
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
        SeekBar seekBar = (SeekBar) holder.seekBar;
        // Leave the bar alone while the user is dragging it
        if (!seekBar.tracking) {
            // Reads the current volume from AudioFocusManager on each callback, so the bar always
            // shows the latest value.
            seekBar.setProgress(AudioFocusManager.getInstance().getVolume());
        }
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
                if (newConfig.orientation == 2) {
                    spanCount = 5;
                }
                ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            }
        }
    }
}
