/*
 * Bottom exit dialog that shows an ad view above confirm and cancel buttons, themed by
 * ExitDialogThemeApplier. bindContent wires both clicks, themes the content and calls
 * onConfigurationChanged once, so an ad is placed at bind time. Later configuration changes from
 * the container swap in the provider's view for the new orientation and rerun the applier. The
 * static current slot is cleared by dismissCurrent and by onDismiss. Only the confirm button runs
 * the Runnable held in config.b.
 */
package ads.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.v51;
import com.google.android.gms.internal.measurement.ib_2;
import com.lb.library.configuration.ConfigurationFrameLayout;

import dff.DffChunk;
import app.dialog4.BaseBottomDialog2;
import app.stage.AdState;
import configuration.OnConfigurationChangeListener;
import app.core2.AppLog;
import app.core2.ViewUtils;

public final class ExitAdDialog extends BaseBottomDialog2 implements DialogInterface.OnDismissListener,
  View.OnClickListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {
  /**
   * Cleared by dismissCurrent, and by onDismiss when it still refers to this dialog.
   */
  public static ExitAdDialog current;
  public final v51 config;
  public final DffChunk adProvider;
  public final Activity activity;
  public ConfigurationFrameLayout layoutContainer;
  public View adFlagView;

  public ExitAdDialog(Activity activity, v51 config, DffChunk adProvider) {
    // config.c is cast to ib_2 and handed to the base class as its options.
    super(activity, (ib_2) config.c);
    this.config = config;
    this.adProvider = adProvider;
    this.activity = activity;
    setupContent();
    setOnDismissListener(this);
    setOnShowListener(this);
  }

  /**
   * Exceptions from dismiss are swallowed, and the finally block nulls current in every case, so a
   * second call does nothing.
   */
  public static void dismissCurrent() {
    try {
      Dialog dialog = current;
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception ex) {
      boolean debug = AppLog.debug;
    } finally {
      current = null;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Clearing the container first keeps at most one ad view in it across repeated configuration
    // changes.
    layoutContainer.removeAllViews();
    // A null provider, or a null view from the provider, leaves the container empty and skips
    // theming.
    View adv = adProvider == null ? null : adProvider.getOrCreateView(ViewUtils.isLandscapeConfig(newConfig));
    if (adv != null) {
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the ad fills the width and takes its own
      // height.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      layoutContainer.addView(adv, layoutParams);
      // Walks from the container's parent so the newly added ad views get the same id-based
      // styling as the rest of the dialog.
      ViewUtils.forEachView((ViewGroup) layoutContainer.getParent(), new ExitDialogThemeApplier(this, options.a));
    }
    ViewUtils.setGoneOrVisible(adFlagView, adv == null);
  }

  @Override
  public int getLayoutId() {
    return R.layout.adv_app_exit_dialog;
  }

  @Override
  public void bindContent(View dialogContainer) {
    adFlagView = dialogContainer.findViewById(R.id.appwall_ad_flag_container);
    layoutContainer =
      dialogContainer.findViewById(R.id.appwall_layout_container);
    layoutContainer.setOnConfigurationChangeListener(this);
    findViewById(R.id.adv_app_exit_confirm).setOnClickListener(this);
    findViewById(R.id.adv_app_exit_cancel).setOnClickListener(this);
    ViewUtils.forEachView(contentView, new ExitDialogThemeApplier(this, options.a));
    // Places the ad for the activity's current configuration at bind time.
    onConfigurationChanged(activity.getResources().getConfiguration());
  }

  @Override
  public void onClick(View v) {
    // The dialog is dismissed before the id is checked, so both buttons close it and only confirm
    // runs the callback.
    dismissCurrent();
    if (R.id.adv_app_exit_confirm == v.getId()) {
      Runnable onConfirm = (Runnable) config.b;
      if (onConfirm != null) {
        // AdState.resetDone is cleared just before the confirm callback runs.
        AdState.resetDone = false;
        onConfirm.run();
      }
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The identity check leaves current alone when it already refers to another dialog.
    if (current == this) {
      current = null;
    }
  }

  @Override
  public void show() {
    super.show();
    config.getClass();
  }

  @Override
  public void onShow(DialogInterface di) {
  }
}
