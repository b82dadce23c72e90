/*
 * Lets the user set up the floating status-bar lyric window and applies each change at once.
 * bindViews takes the LyricStyle held by the LyricBarManager singleton and fills the toggles,
 * tips, seek bars and color list from it. It then shows or hides the setting groups by the enabled
 * flag. Dragging a seek bar writes a 0..1 ratio into that same style object, saves it through
 * MusicPreferences and updates the live LyricWindow, so this screen and the window share one
 * state. Restart and resume re-check permission and availability, and resume turns the feature off
 * when the check fails.
 */
package com.prisario.music.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.h;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MixedItemAdapter;

import app.settings.AppHelper;
import app.settings.MusicPreferences;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import app.music.view.SeekListener;

import com.prisario.music.view.PreferenceItemView;
import com.prisario.music.view.SeekBar;

import util.StringUtils;

import app.ui.tasks.InsetDecoration;

import listener.ActionListener;
import listener.ClickListener;

import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.lyric.statusbar.LyricWindow;

import math.MathUtil;

import app.task.ThrowHelper;

import common.AppUtils;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.core2.ViewUtils;

/**
 * lyricColors is static, so the theme color that bindViews writes into its first slot stays for
 * every later reader, including the adapter built from it and the swatch search in
 * syncProgressFromState.
 */
public class ActivityStatusBarLyrics extends BaseActivity implements SeekListener {
  public static int[] DEFAULT_FLAG;
  /**
   * Request code of the overlay permission asked for when the lyric is turned on.
   */
  public static final int PERMISSION_REQUEST_CODE = 12305;
  // The first entry is replaced by the current theme color in bindViews
  public static final int[] lyricColors = {
    Color.BLUE, 0xFF00C535, 0xFF026FC4, 0xFF3E6BFF, 0xFF9153FF,
    0xFFE9A900, 0xFFF33A00, 0xFFFF1181, 0xFFE30000, Color.BLACK
  };
  public Toolbar toolbar;
  public ScrollView settingScrollView;
  public LyricStyle lyricSettings;
  public ViewGroup groupOne;
  public ViewGroup groupTwo;
  public ViewGroup groupThree;
  public PreferenceItemView enableItem;
  public PreferenceItemView clickableItem;
  public PreferenceItemView gravityItem;
  public PreferenceItemView contentItem;
  public PreferenceItemView showPausedItem;
  public SeekBar xSeekBar;
  public SeekBar ySeekBar;
  public SeekBar widthSeekBar;
  public SeekBar fontSizeSeekBar;
  public SeekBar alphaSeekBar;
  public RecyclerView colorList;
  public LinearLayoutManager colorLayoutManager;
  public MixedItemAdapter colorAdapter;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_status_bar_lyrics;
  }

  @Override
  public final void bindViews(View view, Bundle savedInstanceState) {
    ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
    toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new ClickListener(this, 0));
    toolbar.setOnMenuItemClickListener(new ActionListener(this));
    settingScrollView = findViewById(R.id.setting_scroll_view);

    // The cast keeps a reference to the manager's own style object, so edits from onSeekProgress
    // and reads here see the same fields.
    lyricSettings = (LyricStyle) LyricBarManager.getInstance().style;

    groupOne = findViewById(R.id.preference_sbar_lyric_container_1);
    groupTwo = findViewById(R.id.preference_sbar_lyric_container_2);
    groupThree = findViewById(R.id.preference_sbar_lyric_container_3);

    enableItem = findViewById(R.id.preference_sbar_lyric_enable);
    clickableItem = findViewById(R.id.preference_sbar_lyric_clickable);
    gravityItem = findViewById(R.id.preference_sbar_lyric_gravity);
    contentItem = findViewById(R.id.preference_sbar_lyric_content);

    showPausedItem = findViewById(R.id.preference_sbar_lyric_show_paused);
    showPausedItem.setSelected(lyricSettings.showWhenPaused);
    showPausedItem.setOnClickListener(new ClickListener(this, 1));

    clickableItem.setSelected(lyricSettings.clickable);
    clickableItem.setOnClickListener(new ClickListener(this, 2));

    // The enable item's selected state is not set here; setSettingsVisible sets it from the
    // enabled flag at the end of bindViews.
    enableItem.setOnClickListener(new ClickListener(this, 3));
    clickableItem.setOnPreferenceChangedListener(new ThrowHelper(18));

    // Any gravity other than Gravity.CENTER shows the left tip, and any content type other than 0
    // shows the title tip.
    gravityItem.setTips(
        lyricSettings.gravity == Gravity.CENTER
            ? R.string.sbar_lyric_gravity_center
            : R.string.sbar_lyric_gravity_left);
    gravityItem.setOnClickListener(new ClickListener(this, 4));

    contentItem.setTips(
        lyricSettings.contentType == 0
            ? R.string.sbar_lyric_content_lyric
            : R.string.sbar_lyric_content_title);
    contentItem.setOnClickListener(new ClickListener(this, 5));

    xSeekBar = findViewById(R.id.sbar_lyric_x_seek);
    xSeekBar.setOnSeekBarChangeListener(this);
    ySeekBar = findViewById(R.id.sbar_lyric_y_seek);
    ySeekBar.setOnSeekBarChangeListener(this);
    widthSeekBar = findViewById(R.id.sbar_lyric_width_seek);
    widthSeekBar.setOnSeekBarChangeListener(this);
    fontSizeSeekBar = findViewById(R.id.sbar_lyric_font_size_seek);
    fontSizeSeekBar.setOnSeekBarChangeListener(this);
    alphaSeekBar = findViewById(R.id.sbar_lyric_alpha_seek);
    alphaSeekBar.setOnSeekBarChangeListener(this);

    colorList = findViewById(R.id.sbar_lyric_color_list);
    colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    colorList.setLayoutManager(colorLayoutManager);
    int primaryColor = StringUtils.getAccentColor();
    // Slot 0 is overwritten before the adapter is built, so the first swatch follows the current
    // theme.
    lyricColors[0] = primaryColor;
    colorAdapter = new MixedItemAdapter(this, lyricColors);
    colorList.setAdapter(colorAdapter);
    colorList.setHasFixedSize(true);
    colorList.addItemDecoration(new InsetDecoration(ViewUtils.dpToPx(this, 8f), 0));
    colorAdapter.owner = new ActionListener(this);

    // Both calls must come after every view lookup above, since they touch the groups, the
    // toolbar, the seek bars and colorAdapter.
    setSettingsVisible(lyricSettings.enabled);
    syncProgressFromState();
  }

  /**
   * Styles themed views by key and returns true once a key is handled. Any other key returns false
   * and is left to the caller; light and dark themes get different colors for each key.
   */
  @Override
  public final boolean applyThemeToView(ThemeProvider provider, Object key, View view) {
    if ("settingContent".equals(key)) {
      if (provider.isLightTheme()) {
        view.setBackgroundColor(0xfff5f5f5);
      } else {
        view.setBackgroundColor(Color.TRANSPARENT);
      }
      return true;
    } else if ("settingGroup".equals(key)) {
      view.setBackground(
          ViewUtils.makeRoundRect(
              provider.isLightTheme() ? Color.WHITE : 0x0FFFFFFF, ViewUtils.dpToPx(view.getContext(), 6f)));
      return true;
    } else if ("seekBar".equals(key)) {
      int cornerSize = ViewUtils.dpToPx(view.getContext(), 3f);
      int accentColor = provider.getAccentColor();
      int backgroundColor = provider.isLightTheme() ? 0x1A000000 : 0x26FFFFFF;
      ((SeekBar) view).setThumbColor(accentColor);
      ((SeekBar) view)
          .setProgressDrawable(
              ViewUtils.makeProgressDrawable(backgroundColor, accentColor, cornerSize));
      return true;
    }
    return false;
  }

  /**
   * The loop leaves the enable item itself untouched and passes the inverted flag for every other
   * child of groupOne and for groupTwo and groupThree. The toolbar menu items follow the flag, and
   * the toolbar theme is reapplied only when showing.
   */
  public final void setSettingsVisible(boolean visible) {
    enableItem.setSelected(visible);
    for (int i = 0; i < groupOne.getChildCount(); i++) {
      View child = groupOne.getChildAt(i);
      if (child != enableItem) {
        ViewUtils.setGoneOrVisible(child, !visible);
      }
    }
    ViewUtils.setGoneOrVisible(groupTwo, !visible);
    ViewUtils.setGoneOrVisible(groupThree, !visible);
    for (int i = 0; i < toolbar.getMenu().size(); i++) {
      toolbar.getMenu().getItem(i).setVisible(visible);
    }
    if (visible) {
      AppHelper.applyToolbarTheme(toolbar, ThemeManager.getInstance().getCurrentTheme(), true);
    }
  }

  /**
   * Each stored 0..1 ratio becomes a position by multiplying by that bar's max and rounding, so
   * xRatio 0.375 with max 100 gives 38. Y uses getResolvedYRatio, not the raw yRatio.
   */
  public final void syncProgressFromState() {
    xSeekBar.setProgress(Math.round(lyricSettings.xRatio * xSeekBar.getMax()));
    ySeekBar.setProgress(Math.round(lyricSettings.getResolvedYRatio() * ySeekBar.getMax()));
    widthSeekBar.setProgress(Math.round(lyricSettings.widthRatio * widthSeekBar.getMax()));
    fontSizeSeekBar.setProgress(Math.round(lyricSettings.fontSize * fontSizeSeekBar.getMax()));
    alphaSeekBar.setProgress(Math.round(lyricSettings.alpha * alphaSeekBar.getMax()));

    colorAdapter.selectedPosition = lyricSettings.textColor;
    // Every swatch is notified with the "updateState" payload after the selected colour changes, so the
    // adapter can update each item without a full data change.
    colorAdapter.notifyItemRangeChanged(0, ((int[]) colorAdapter.data).length, "updateState");
    int colorIndex = ViewUtils.indexOfValue(lyricColors, lyricSettings.textColor);
    // A negative index means the saved color matches no swatch, and nothing is posted.
    if (colorIndex >= 0) {
      // Posting defers the task to a later pass of the UI thread's queue, after bindViews has
      // returned.
      colorList.post(new h(colorIndex, 1, this));
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // ySeekBar is still null if a configuration change arrives before bindViews. Only the Y bar is
    // recomputed because only it uses the resolved ratio.
    if (ySeekBar != null) {
      ySeekBar.setProgress(Math.round(lyricSettings.getResolvedYRatio() * ySeekBar.getMax()));
    }
  }

  @Override
  public final void onRestart() {
    super.onRestart();
    // On restart, the permission check result for this screen is passed to an ActionListener bound
    // to this activity.
    AppUtils.handlePermissionResult(this, PERMISSION_REQUEST_CODE, new ActionListener(this));
  }

  @Override
  public final void onResume() {
    super.onResume();
    // If the feature is on but checkAvailability now fails, the settings are hidden and the
    // manager turns the lyric off.
    if (lyricSettings.enabled && !AppUtils.canDrawOverlays(this)) {
      setSettingsVisible(false);
      LyricBarManager.getInstance().setLyricEnabled(false);
    }
  }

  @Override
  public final void onSeekProgress(SeekBar seekBar, int progress, boolean userInitiated) {
    // Changes not flagged as user-initiated are ignored, and nothing is saved for them.
    if (userInitiated) {
      // The float cast avoids integer division: progress 30 of max 100 gives 0.3, while int
      // division would give 0 for every position below max.
      float ratio = (float) progress / seekBar.getMax();
      if (seekBar == xSeekBar) {
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle style = (LyricStyle) manager.style;
        style.xRatio = ratio;
        // Each branch updates the shared style first and then saves it under its own key; the x, y
        // and width branches always refresh the window.
        MusicPreferences.getInstance2().putFloatPref("sbar_lyric_x", style.xRatio);
        ((LyricWindow) manager.views).updateLayout();
      } else if (seekBar == ySeekBar) {
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle style = (LyricStyle) manager.style;
        style.yRatio = ratio;
        MusicPreferences.getInstance2().putFloatPref("sbar_lyric_y", style.yRatio);
        ((LyricWindow) manager.views).updateLayout();
      } else if (seekBar == widthSeekBar) {
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle style = (LyricStyle) manager.style;
        style.widthRatio = ratio;
        MusicPreferences.getInstance2().putFloatPref("sbar_lyric_width", style.widthRatio);
        ((LyricWindow) manager.views).updateLayout();
      } else if (seekBar == fontSizeSeekBar) {
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle style = (LyricStyle) manager.style;
        // The style and preference are saved even when the window has no lyric view; the text size
        // and refresh happen only when that view exists.
        style.fontSize = ratio;
        MusicPreferences.getInstance2().putFloatPref("sbar_lyric_font_size", style.fontSize);
        LyricWindow window = (LyricWindow) manager.views;
        TextView lyricView = window.textView;
        if (lyricView != null) {
          // The font size ratio maps onto 10..16
          lyricView.setTextSize(MathUtil.lerp(10.0f, 16.0f, window.style.fontSize));
          window.updateLayout();
        }
      } else if (seekBar == alphaSeekBar) {
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle style = (LyricStyle) manager.style;
        // Unlike the other branches, this one never calls refresh and only changes the background
        // alpha. For example, ratio 0.5 gives (int) 25.5 = 25.
        style.alpha = ratio;
        MusicPreferences.getInstance2().putFloatPref("sbar_lyric_alpha", style.alpha);
        LyricWindow window = (LyricWindow) manager.views;
        View lyricView = window.textView;
        if (lyricView != null) {
          Drawable background = lyricView.getBackground();
          if (background != null) {
            // The alpha ratio maps onto a background alpha of 0..51
            background.setAlpha((int) (window.style.alpha * 51.0f));
          }
        }
      }
    }
  }

  @Override
  public final void onSeekStart(SeekBar seekBar) {
    // This stops the scroll view from taking the drag over as a scroll while a seek bar moves.
    // onSeekStop releases it, so the two calls must stay paired.
    settingScrollView.requestDisallowInterceptTouchEvent(true);
  }

  @Override
  public final void onSeekStop(SeekBar seekBar) {
    settingScrollView.requestDisallowInterceptTouchEvent(false);
  }
}
