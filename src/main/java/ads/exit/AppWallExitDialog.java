/*
 * Bottom exit dialog for MainActivity that shows the provider's ad view and a single confirm
 * button. bindContent themes the content, places the ad for the current configuration, and then
 * wires the confirm click. Later configuration changes from the container replace the ad view and
 * rerun AppWallExitThemeApplier. Confirm dismisses the dialog and posts the TaskDispatcher with a
 * 50 ms delay, so the task runs after the dismiss has been started.
 */
package ads.exit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.music.activity.MainActivity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import app.task.AdSignalManager;
import dff.DffChunk;
import app.ads.TaskDispatcher;
import app.dialog4.BaseBottomDialog2;
import app.stage.AdState;
import configuration.OnConfigurationChangeListener;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

public final class AppWallExitDialog extends BaseBottomDialog2 implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {
  /**
   * onDismiss clears this slot on every dismiss, without the identity check that ExitAdDialog
   * uses.
   */
  public static AppWallExitDialog current;
  public final TaskDispatcher adRequest;
  public final MainActivity mainActivity;
  public final DffChunk adProvider;
  public ConfigurationFrameLayout layoutContainer;

  public AppWallExitDialog(MainActivity mainActivity, ib_2 options, TaskDispatcher adRequest, DffChunk adProvider) {
    super(mainActivity, options);
    this.adRequest = adRequest;
    this.mainActivity = mainActivity;
    this.adProvider = adProvider;
    setupContent();
    setOnDismissListener(this);
    setOnShowListener(this);
  }

  /**
   * Dismiss errors are swallowed, and the finally block nulls current even when dismiss throws.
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
    layoutContainer.removeAllViews();
    // adProvider is dereferenced without a null check, so the constructor needs a non-null
    // provider.
    View adv = adProvider.getOrCreateView(ViewUtils.isLandscapeConfig(newConfig));
    if (adv != null) {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      layoutContainer.addView(adv, layoutParams);
      // The theme applier runs again only when an ad view was added, so the new views pick up the
      // dialog styling.
      ViewUtils.forEachView((ViewGroup) layoutContainer.getParent(), new AppWallExitThemeApplier(this, options.a));
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.adv_exit_dialog;
  }

  @Override
  public int getNavigationBarColor() {
    // Two fixed colors are chosen by options.a, the same value that is passed to the theme
    // applier.
    return options.a ? 0xFF3A3A42 : -1;
  }

  @Override
  public void bindContent(View dialogContainer) {
    layoutContainer = dialogContainer.findViewById(R.id.appwall_layout_container);
    layoutContainer.setOnConfigurationChangeListener(this);
    ViewUtils.forEachView(contentView, new AppWallExitThemeApplier(this, options.a));
    // The ad is placed before the confirm listener is set, and each step runs once per bind.
    onConfigurationChanged(mainActivity.getResources().getConfiguration());
    dialogContainer.findViewById(R.id.appwall_exit_confirm).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Clicks from any other view do nothing and leave the dialog open.
    if (R.id.appwall_exit_confirm == v.getId()) {
      dismissCurrent();
      // adRequest goes through the shared TaggedHolder after 50 ms instead of running inline with
      // the click.
      TaggedHolder.getInstance().postDelayed2(adRequest, 50L);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    AdSignalManager holder = AdState.signalManager;
    current = null;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    AdSignalManager holder = AdState.signalManager;
  }
}
