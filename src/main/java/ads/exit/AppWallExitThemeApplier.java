/*
 * Styles the views of the app-wall exit dialog by id, as the per-view callback for
 * ViewUtils.forEachView, with a night flag fixed at construction. Unlike ExitDialogThemeApplier,
 * several native ad views keep day styling whatever the flag: the headline, the body, the action
 * button and the ad card. advance always returns false.
 */
package ads.exit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import audio.mp3.music.player.R;

import app.core2.PageAdvanceListener;
import app.core2.ViewUtils;

public final class AppWallExitThemeApplier implements PageAdvanceListener {
  public final boolean night;

  /**
   * The dialog argument is accepted but not stored; only the night flag drives the styling.
   */
  public AppWallExitThemeApplier(AppWallExitDialog dialog, boolean night) {
    this.night = night;
  }

  @Override
  public boolean advance(View view) {
    if (view.getId() != AdExitDialogBase.NONE) {
      if (view.getId() == R.id.appwall_exit_confirm) {
        ((TextView) view).setTextColor(night ? 0xCCFFFFFF : 0x8A000000);
        // The confirm button switches between two drawable resources instead of building a ripple
        // in code.
        view.setBackgroundResource(night ? R.drawable.adv_exit_btn_bg_b : R.drawable.adv_exit_btn_bg);
      } else if (view.getId() == R.id.appwall_divider) {
        view.setBackgroundColor(night ? 0x99000000 : 0xFFF1F1F1);
      } else
        if (view.getId() != R.id.appwall_name && view.getId() != R.id.appwall_rate) {
          if (view.getId() == R.id.admob_native_item_headline) {
            // The native headline always uses the day title color, whatever the flag.
            int color = ViewUtils.getColorRes(view.getContext(), R.color.rate_dialog_title_b);
            ((TextView) view).setTextColor(color);
          } else if (view.getId() == R.id.appwall_details) {
            int colorId = night ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b;
            int color = ViewUtils.getColorRes(view.getContext(), colorId);
            ((TextView) view).setTextColor(color);
          } else if (view.getId() == R.id.admob_native_item_body) {
            // The native body always uses the day message color.
            int color = ViewUtils.getColorRes(view.getContext(), R.color.rate_dialog_message_b);
            ((TextView) view).setTextColor(color);
          } else if (view.getId() == R.id.appwall_dialog_install) {
            int colorId =
              night ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green;
            int color = ViewUtils.getColorRes(view.getContext(), colorId);
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 40.0f), color, 654311423));
          } else if (view.getId() == R.id.admob_native_item_action) {
            // The native action button is always green, while the install button changes with the
            // flag.
            int colorId = R.color.appwall_color_install_green;
            int color = ViewUtils.getColorRes(view.getContext(), colorId);
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 40.0f), color, 654311423));
          } else if (view.getId() == R.id.adv_exit_gift_container) {
            ((CardView) view).setCardBackgroundColor(night ? 0xFF3A3A42 : -1);
          } else if (view.getId() == R.id.appwall_exit_admob_card) {
            ((CardView) view).setCardBackgroundColor(Color.WHITE);
          } else if (view.getId() == R.id.adv_dialog_bottom_container) {
            int cornerRadius = ViewUtils.dpToPx(view.getContext(), 12.0f);
            GradientDrawable drawable = new GradientDrawable();
            // Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the top
            // corners are rounded, by 12 dp.
            drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            // The day color here differs from the plain -1 that ExitDialogThemeApplier uses for
            // the same container id.
            drawable.setColor(night ? 0xFF24242C : 0xFFF3F4F6);
            view.setBackground(drawable);
          }
        } else {
          int colorId = night ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b;
          int color = ViewUtils.getColorRes(view.getContext(), colorId);
          ((TextView) view).setTextColor(color);
        }
    }
    return false;
  }

}
