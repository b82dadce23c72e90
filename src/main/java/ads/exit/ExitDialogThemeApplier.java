/*
 * Restyles each view of the exit ad dialog by its id, as the per-view callback that
 * ViewUtils.forEachView invokes. Text colors, ripples and rounded backgrounds are chosen from a
 * night flag fixed at construction. ExitAdDialog builds an applier with options.a when it binds
 * its content, and again after an ad view is inserted, so that the inserted views get the same
 * styling. advance always returns false.
 */
package ads.exit;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;

import app.core2.PageAdvanceListener;
import app.core2.ViewUtils;
import common.AppUtils;

public final class ExitDialogThemeApplier implements PageAdvanceListener {
  /**
   * This flag selects between the two color sets in most branches, but the cancel button reads
   * dialog.options.a instead.
   */
  public final boolean night;
  public final ExitAdDialog dialog;

  public ExitDialogThemeApplier(ExitAdDialog dialog, boolean night) {
    this.dialog = dialog;
    this.night = night;
  }

  @Override
  public boolean advance(View view) {
    // Views whose id equals NONE match no branch and are left untouched.
    if (view.getId() != AdExitDialogBase.NONE) {
      if (view.getId() == R.id.adv_app_exit_confirm) {
        ib_2 options = dialog.options;
        // getClass() throws NullPointerException when the dialog has no options, so the confirm
        // branch requires them; the confirm ripple colors are fixed and do not follow the flag.
        options.getClass();
        view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, -15564, 872415231));
      } else if (view.getId() == R.id.adv_app_exit_cancel) {
        // The cancel button reads dialog.options.a for its text color, and reads it again for its
        // ripple background.
        boolean night = dialog.options.a;
        ((TextView) view).setTextColor(night ? 0x99FFFFFF : 0x8A000000);
        night = dialog.options.a;
        view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, night ? 0x0DFFFFFF : 0x0D000000, !night ? 637534208 : 872415231));
      } else if (view.getId() == R.id.appwall_divider) {
        view.setBackgroundColor(night ? 0x99000000 : 0xFFF1F1F1);
      } else if (view.getId() == R.id.appwall_name
        || view.getId() == R.id.appwall_rate
        || view.getId() == R.id.adv_gift_title
        || view.getId() == R.id.admob_native_item_headline || view.getId() == R.id.adv_app_exit_message) {
        // Names, rates, headlines, gift titles and the exit message all share the title color
        // resource pair.
        int colorId = night ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        ((TextView) view).setTextColor(color);
      } else if (view.getId() == R.id.appwall_details
        || view.getId() == R.id.admob_native_item_body || view.getId() == R.id.adv_gift_des) {
        int colorId = night ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        ((TextView) view).setTextColor(color);
      } else if (view.getId() == R.id.appwall_dialog_install || view.getId() == R.id.admob_native_item_action) {
        // Install and native-action buttons get a 40 dp rounded ripple filled with the chosen
        // install color.
        int colorId =
          night ? R.color.appwall_color_install_blue
            : R.color.appwall_color_install_green;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 40.0f), color, 654311423));
      } else if (view.getId() == R.id.adv_gift_group) {
        ((CardView) view).setCardBackgroundColor(night ? 0xFF3A3A42 : -1);
      } else if (view.getId() == R.id.adv_flag) {
        // INVISIBLE hides the ad badge but keeps its layout space, unlike GONE.
        view.setVisibility(View.INVISIBLE);
      } else if (view.getId() == R.id.adv_dialog_bottom_container) {
        int cornerRadius = ViewUtils.dpToPx(view.getContext(), 12.0f);
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top two corners are rounded. For example, if dpToPx
        // returns 24, the array is {24,24,24,24,0,0,0,0}.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        drawable.setColor(night ? 0xFF24242C : -1);
        view.setBackground(drawable);
      } else if (view.getId() == R.id.appwall_ad_flag_container) {
        // Rounds the outline of the ad badge container with a 12 dp radius.
        AppUtils.setRoundedOutline(view, ViewUtils.dpToPx(view.getContext(), 12.0f));
      }
    }
    return false;
  }

}
