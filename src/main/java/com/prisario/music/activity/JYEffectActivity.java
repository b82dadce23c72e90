/*
 * Lets the user pick one of seven visual effects in a paged carousel, turn effects on and off with
 * a switch in the toolbar, and apply the shown effect with a use-effect button. The enabled flag
 * and the chosen effect index live in MusicPreferences under preference_effect_enable and
 * preference_effect_type. Every change ends in updateEffectState, which redraws the switch and the
 * button from those values. Turning an effect on needs RECORD_AUDIO, requested under code 12307,
 * with a grant handled in enableEffect, returns from settings in onActivityResult and refusals in
 * onPermissionsDenied. While resumed, the screen registers with EffectGroupHolder so that the
 * holder's refresh task runs.
 */
package com.prisario.music.activity;

import app.ads.TypedHolder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.bounds.EffectGroupHolder;
import app.bounds.Margins;
import app.core2.ViewUtils;
import app.listeners.EffectAdapter;
import app.listeners.EffectViewHolder;
import app.listeners.NavigationClickListener;
import app.listeners.TouchListener;
import app.settings.MusicPreferences;
import app.task3.RunnableTask;
import app.theme.ThemeProvider;
import app.util.AppHelper;

import audio.mp3.music.player.R;

import com.prisario.music.view.SelectBox;
import com.prisario.music.view.viewpager.ViewPager;

import volume.PageTransformer;

import equalizer.VisualizerManager;

import app.permission.PermissionDialog;
import app.permission.PermissionRequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pager.OnSelectionChangeListener;
import permissions.PermissionAnnotation;


import ui.dialog2.PermissionDialogBuilder;

import util.StringUtils;

import tint.ImageTint;

public class JYEffectActivity extends BaseActivity
    implements View.OnClickListener, OnSelectionChangeListener {

  /**
   * Needed before any effect can be turned on; whether it is held is also pushed into
   * VisualizerManager.setPlaying.
   */
  public static final String[] RECORD_AUDIO_PERMISSIONS = {"android.permission.RECORD_AUDIO"};
  public TextView useEffectView;
  public SelectBox soundEffectBox;
  public EffectAdapter effectAdapter;
  public ViewPager viewPager;
  /**
   * True when the pending RECORD_AUDIO request came from the use-effect button, so the page shown
   * then is stored as the effect type once access is granted; false for the toolbar switch and for
   * the request made in bindViews.
   */
  public boolean waitingForPermission;

  /**
   * Reads both stored values and redraws the switch and the button; init also moves the pager to
   * the stored effect, which bindViews does only after the adapter is set.
   */
  public final void updateEffectState(boolean init) {
    boolean enable = MusicPreferences.getInstance2().isEffectEnabled();
    int currentEffect = MusicPreferences.getInstance2().getEffectType();
    if (init) {
      viewPager.setCurrentItem(currentEffect);
    }
    soundEffectBox.setSelected(enable);
    // The button is selected only on the stored effect while effects are on: enabled, stored type
    // 3 and page 5 show R.string.use_effect, while page 3 shows R.string.not_use_effect.
    boolean isSelectedEffect = enable && viewPager.getCurrentItem() == currentEffect;
    useEffectView.setSelected(isSelectedEffect);
    useEffectView.setText(useEffectView.isSelected() ? R.string.not_use_effect : R.string.use_effect);
  }

  @PermissionAnnotation(12307)
  public final void enableEffect() {
    VisualizerManager.setPlaying(true);

    MusicPreferences.getInstance2().putBooleanPref("preference_effect_enable", true);
    if (waitingForPermission) {
      // putIntPref takes the value before the key; the current page index becomes the stored type,
      // so pager positions and stored types must stay in the same order.
      MusicPreferences.getInstance2().putIntPref(viewPager.getCurrentItem(), "preference_effect_type");
    }
    updateEffectState(false);
  }

  public final void requestRecordPermission(boolean isClick) {
    // Recorded before the request, so enableEffect, run after a grant, knows whether to store the
    // current page.
    this.waitingForPermission = isClick;
    PermissionDialogBuilder logger = new PermissionDialogBuilder(2);

    AppHelper.handlePermissionRequest(
        new PermissionRequestTask(
            TypedHolder.forActivity(this),
            RECORD_AUDIO_PERMISSIONS,
            12307,
            logger
        )
    );
  }

  @Override
  public final void onSelectionChanged(int position, boolean firstSelection) {
    // Calls with firstSelection false are ignored, so the state and the rotation change once per
    // selected page.
    if (!firstSelection) {
      return;
    }
    updateEffectState(false);
    // Only the holder showing the current page rotates its album view; every other holder in
    // effectAdapter.inUse stops rotating.
    for (Iterator it = effectAdapter.inUse.iterator(); it.hasNext(); ) {
      EffectViewHolder viewHolder = (EffectViewHolder) it.next();
      if (viewHolder.position == viewPager.getCurrentItem()) {
        viewHolder.albumView.setRotateEnabled(true);
      } else {
        viewHolder.albumView.setRotateEnabled(false);
      }
    }
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_jyeffect;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A grant calls enableEffect, which turns effects on and stores the shown page only if the
    // request came from the button; a refusal stops the visualizer.
    if (requestCode == 12307) {
      if (AppHelper.hasPermissions(this, RECORD_AUDIO_PERMISSIONS)) {
        VisualizerManager.setPlaying(true);
        enableEffect();
      } else {
        VisualizerManager.setPlaying(false);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Turning the switch on without the permission requests it with waitingForPermission false, so
    // after a grant only the enabled flag changes and the stored type stays.
    if (v == soundEffectBox) {
      boolean enable = MusicPreferences.getInstance2().isEffectEnabled();
      if (!enable && !AppHelper.hasPermissions(this, RECORD_AUDIO_PERMISSIONS)) {
        requestRecordPermission(false);
        return;
      }
      MusicPreferences.getInstance2().putBooleanPref("preference_effect_enable", !enable);
      updateEffectState(false);
      return;
    }
    // On the stored effect the button toggles effects off and on; on any other page it turns
    // effects on and makes that page the stored type, e.g. stored 2 and page 4 give enabled with
    // type 4.
    if (viewPager.getCurrentItem() == MusicPreferences.getInstance2().getEffectType()) {
      if (MusicPreferences.getInstance2().isEffectEnabled()) {
        MusicPreferences.getInstance2().putBooleanPref("preference_effect_enable", false);
        updateEffectState(false);
      } else {
        if (!AppHelper.hasPermissions(this, RECORD_AUDIO_PERMISSIONS)) {
          requestRecordPermission(true);
        } else {
          MusicPreferences.getInstance2().putBooleanPref("preference_effect_enable", true);
          updateEffectState(false);
        }
      }
    } else if (!AppHelper.hasPermissions(this, RECORD_AUDIO_PERMISSIONS)) {
      requestRecordPermission(true);
    } else {
      MusicPreferences.getInstance2().putBooleanPref("preference_effect_enable", true);
      MusicPreferences.getInstance2().putIntPref(viewPager.getCurrentItem(), "preference_effect_type");
      updateEffectState(false);
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    EffectGroupHolder holder = EffectGroupHolder.getInstance();
    ArrayList listeners = (ArrayList) holder.activities;
    // The refresh task is stopped only when no listener remains, so other listeners registered
    // with EffectGroupHolder keep receiving updates.
    listeners.remove(this);
    // Stop the periodic refresh once nobody listens any more
    if (listeners.isEmpty()) {
      ((Handler) holder.handler).removeCallbacks((RunnableTask) holder.updateTask);
    }
  }

  @Override
  public final boolean applyThemeToView(ThemeProvider theme, Object event, View target) {
    if ("selectAll".equals(event)) {
      ColorStateList colorStateList;
      // An accent colour of 0 falls back to the shadow colour and getTextColorU pair.
      if (theme.getAccentColor() == 0) {
        colorStateList =
            ViewUtils.selectedColorStateList(theme.getShadowColor(), theme.getTextColorU());
      } else {
        colorStateList =
            ViewUtils.selectedColorStateList(theme.getHighlightColor(), theme.getAccentColor());
      }
      ImageTint.setTint((ImageView) target, colorStateList);
    } else if ("applyButton".equals(event)) {
      // The apply button is drawn with a 20 dp corner radius and a 1 dp stroke from the accent and
      // divider colours; -1 as a colour int is opaque white (0xFFFFFFFF).
      int dp20 = ViewUtils.dpToPx(this, 20.0F);
      int dp1 = ViewUtils.dpToPx(this, 1.0F);
      target.setBackground(
          ViewUtils.makeThreeStateDrawable(
              ViewUtils.makeRoundRectRipple(dp20, theme.getAccentColor(), 452984831),
              ViewUtils.makeStrokeRipple(dp20, dp1, theme.getAccentColor(), 0, theme.getDividerColor()),
              null));
      ((TextView) target)
          .setTextColor(ViewUtils.selectedColorStateList(Color.WHITE, theme.getAccentColor()));
    } else {
      // Any other event is left unhandled and reported as false.
      return false;
    }
    return true;
  }

  @Override
  public final void onResume() {
    super.onResume();
    EffectGroupHolder holder = EffectGroupHolder.getInstance();
    ArrayList listeners = (ArrayList) holder.activities;
    // The contains check keeps repeated resumes from adding this screen twice; the refresh task is
    // posted on every resume.
    if (!listeners.contains(this)) {
      listeners.add(this);
    }
    if (holder.updateTask == null) {
      holder.updateTask = new RunnableTask(20, holder);
    }
    if (!listeners.isEmpty()) {
      ((Handler) holder.handler).post((RunnableTask) holder.updateTask);
    }
  }

  @Override
  public final void bindViews(View rootView, Bundle savedInstanceState) {
    Toolbar toolbar =
        (Toolbar) StringUtils.findToolbar(rootView, R.id.status_bar_space, R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.vector_menu_back);
    toolbar.setNavigationOnClickListener(new NavigationClickListener(13, this));
    View soundEffectLayout = getLayoutInflater().inflate(R.layout.layout_on_off, null);
    toolbar.addView(soundEffectLayout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((TextView) soundEffectLayout.findViewById(R.id.title)).setText(getString(R.string.visualization));
    soundEffectBox = (SelectBox) soundEffectLayout.findViewById(R.id.sound_effect_box);
    soundEffectBox.setOnClickListener(this);
    useEffectView = (TextView) rootView.findViewById(R.id.use_effect);
    useEffectView.setOnClickListener(this);
    effectAdapter = new EffectAdapter(this, getLayoutInflater());
    // Seven entries of title, icon, blurred icon and colour resources; the list index is both the
    // pager position and the stored effect type, so reordering changes which effect a saved type
    // selects.
    List<Margins> lvList = new ArrayList<>();
    lvList.add(
        new Margins(
            R.string.effect_1,
            R.drawable.effect_icon_1,
            R.drawable.effect_icon_blur_1,
            R.color.effect_color_1));
    lvList.add(
        new Margins(
            R.string.effect_2,
            R.drawable.effect_icon_2,
            R.drawable.effect_icon_blur_2,
            R.color.effect_color_2));
    lvList.add(
        new Margins(
            R.string.effect_3,
            R.drawable.effect_icon_3,
            R.drawable.effect_icon_blur_3,
            R.color.effect_color_3));
    lvList.add(
        new Margins(
            R.string.effect_4,
            R.drawable.effect_icon_4,
            R.drawable.effect_icon_blur_4,
            R.color.effect_color_4));
    lvList.add(
        new Margins(
            R.string.effect_5,
            R.drawable.effect_icon_5,
            R.drawable.effect_icon_blur_5,
            R.color.effect_color_5));
    lvList.add(
        new Margins(
            R.string.effect_6,
            R.drawable.effect_icon_6,
            R.drawable.effect_icon_blur_6,
            R.color.effect_color_6));
    lvList.add(
        new Margins(
            R.string.effect_7,
            R.drawable.effect_icon_7,
            R.drawable.effect_icon_blur_7,
            R.color.effect_color_7));
    ArrayList effectList = effectAdapter.effects;
    effectList.clear();
    effectList.addAll(lvList);
    effectAdapter.notifyDataChanged();
    viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    // The pager creates its listener list lazily, so it is made here before this activity
    // registers.
    if (viewPager.selectionListeners == null) {
      viewPager.selectionListeners = new ArrayList<>();
    }
    viewPager.selectionListeners.add(this);
    viewPager.setOffscreenPageLimit(2);
    viewPager.setPageTransformer(false, new PageTransformer());
    viewPager.setAdapter(effectAdapter);
    rootView.findViewById(R.id.viewpager_parent).setOnTouchListener(new TouchListener(0, this));
    // Must come after setAdapter, because setCurrentItem needs the pages to exist.
    updateEffectState(true);
    // Asks for the permission each time the views are bound, with waitingForPermission false, and
    // reflects the current grant in VisualizerManager at once.
    requestRecordPermission(false);
    VisualizerManager.setPlaying(AppHelper.hasPermissions(this, RECORD_AUDIO_PERMISSIONS));
  }

  @Override
  public final void showSettingsDialog(int requestCode, List deniedList) {
    super.showSettingsDialog(requestCode, deniedList);
    if (requestCode == 12307) {
      PermissionDialogBuilder logger = new PermissionDialogBuilder(2);
      PermissionDialog dialog =
          new PermissionDialog(this, logger, 12307);
      dialog.show();
    }
  }

  @Override
  public final void onPermissionsDenied(int requestCode, List deniedPermissions) {
    super.onPermissionsDenied(requestCode, deniedPermissions);
    if (requestCode == 12307) {
      // Permissions found held despite the denial callback still enable the effect, as in
      // onActivityResult; otherwise the settings dialog for 12307 is shown.
      if (AppHelper.hasPermissions(this, RECORD_AUDIO_PERMISSIONS)) {
        VisualizerManager.setPlaying(true);
        enableEffect();
      } else {
        showSettingsDialog(requestCode, deniedPermissions);
      }
    }
  }
}
