/*
 * Shows a bottom dialog where lyric text can be reviewed and edited before it goes back to the
 * search activity. The text is taken from ObjectRegistry under "DialogLyricNetSave_lyricContent"
 * and shown in an input inside a scroll view capped at 52% of the screen's larger side. Confirming
 * with non-empty trimmed text closes the dialog and hands the text, through qc1, to the hosting
 * ActivityLrcNetSearch on AppHelper's executor. Empty text only shows a toast and keeps the dialog
 * open. The theme hook styles the input, its frame and both buttons.
 */
package com.prisario.music.dialog;

import app.ads.CallbackDispatcher;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.support.AppHelper;

import com.google.android.gms.internal.ads.qc1;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.LyricScrollView;

import java.util.Arrays;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.theme.ThemeProvider;

public class DialogLyricNetSave extends BaseBottomDialog implements View.OnClickListener {
  public EditText lyricInput;
  /**
   * Loaded only when arguments exist; otherwise it stays null and the input is filled with null
   * text.
   */
  public String lyricContent;

  @Override
  public final int getSoftInputMode() {
    // Resizing the window for the soft keyboard keeps the input and buttons above it.
    return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
  }

  @Override
  public final float[] getCornerRadii() {
    // The eight values are four x/y corner pairs; filling the first four sets the top-left and
    // top-right corners to 16 dp and leaves the bottom corners at 0.
    float[] floatArray = new float[8];
    // Round only the top corners
    Arrays.fill(floatArray, 0, 4, ViewUtils.dpToPx(baseActivity, 16.0f));
    return floatArray;
  }

  @Override
  public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (getArguments() != null) {
      lyricContent = (String) ObjectRegistry.fetch("DialogLyricNetSave_lyricContent", true);
    }
    View v = inflater.inflate(R.layout.dialog_lrc_net_save, null);
    v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
    LyricScrollView scrollView = v.findViewById(R.id.lrc_edit_scroll_view);
    // For example, a larger side of 2000 px caps the scroll view at 1040 px.
    scrollView.setMaxHeight((int) (ViewUtils.getLargerSide(baseActivity, false) * 0.52f));
    // While a finger is on the lyric text, the sheet leaves the drag to the text: down sets it,
    // up or cancel clears it, and moves leave it as it is.
    scrollView.setOnDispatchTouchListener((target, ev) -> {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        setInterceptTouch(true);
      } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
        setInterceptTouch(false);
      }
    });
    lyricInput = v.findViewById(R.id.lrc_edit_input);
    lyricInput.setText(lyricContent);
    return v;
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    if (id == R.id.dialog_button_cancel) {
      this.dismissSafely();
    } else if (id == R.id.dialog_button_ok) {
      String lyricText = ViewUtils.getTrimmedText(lyricInput, true);
      // A blank input keeps the dialog open with a toast so the text can be corrected.
      if (TextUtils.isEmpty(lyricText)) {
        ViewUtils.showToastFromResId(baseActivity, R.string.equalizer_edit_input_error);
      } else {
        dismissSafely();
        // The cast requires the dialog to be hosted by ActivityLrcNetSearch; any other host throws
        // ClassCastException here.
        ActivityLrcNetSearch search = (ActivityLrcNetSearch) baseActivity;
        // Hand the edited lyric to the search activity on a background executor
        AppHelper.getIoExecutor().execute(new qc1(search, lyricText, false, 12));
      }
    }
  }

  @Override
  public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
    if ("dialogEditText".equals(tag)) {
      EditText editText = (EditText) view;
      editText.setTextColor(theme.getSecondaryIconColor());
      editText.setHintTextColor(theme.getDisabledColor());
      editText.setHintTextColor(theme.isLightTheme() ? 1291845632 : 1308622847);
      // The input's own background is replaced by a transparent ColorDrawable, and its hint colour
      // ends up as the theme-dependent value set last.
      view.setBackground(new ColorDrawable(Color.TRANSPARENT));
      return true;
    }

    if ("dialogEditTextBackground".equals(tag)) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setStroke(ViewUtils.dpToPx(view.getContext(), 1.5f), theme.isLightTheme() ?
              436207616 : 654311423);
      drawable.setCornerRadius(ViewUtils.dpToPx(view.getContext(), 8.0f));
      view.setBackground(drawable);
      return true;
    }

    if ("dialogButtonCancel".equals(tag)) {
      // The fill, the ripple colour and the text colour of the cancel button each depend on
      // isLightTheme.
      int b1 = theme.isLightTheme() ? 436207616 : 452984831;
      int b2 = theme.isLightTheme() ? 218103808 : 872415231;
      int f1 = ViewUtils.dpToPx(view.getContext(), 48.0f);
      int textColor = theme.isLightTheme() ? -1979711488 : Color.WHITE;
      view.setBackground(ViewUtils.makeRoundRectRipple(f1, b2, b1));
      if (view instanceof TextView) {
        ((TextView) view).setTextColor(textColor);
      }
      return true;
    }

    if ("dialogButtonImport".equals(tag)) {
      // The import button is filled with the accent colour and has a 48 dp corner radius.
      view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 48.0f), theme.getAccentColor(), 452984831));
      return true;
    }

    return super.applyThemeToView(theme, tag, view);
  }

  @Override
  public final void onResume() {
    super.onResume();
    lyricInput.requestFocus();
  }
}
