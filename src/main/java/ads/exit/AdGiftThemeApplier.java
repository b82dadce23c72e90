/*
 * Styles the gift and rating views of AdvRateDialog by id, as the per-view callback for
 * ViewUtils.forEachView. It reads the dialog's options.a, landscape and activity fields on each
 * advance call rather than capturing a flag. Besides setting text colors and rounded ripples, it
 * builds a badge background whose one rounded corner depends on orientation and layout direction,
 * and a state drawable for the rate button. advance always returns false.
 */
package ads.exit;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import audio.mp3.music.player.R;


import app.core2.PageAdvanceListener;
import app.core2.ViewUtils;

public final class AdGiftThemeApplier implements PageAdvanceListener {
  /**
   * The dialog is kept so that each call sees its current options, landscape and activity values.
   */
  public final AdvRateDialog adState;

  public AdGiftThemeApplier(AdvRateDialog advRateDialog) {
    adState = advRateDialog;
  }

  @Override
  public boolean advance(View view) {
    if (view.getId() != AdExitDialogBase.NONE) {
      if (view.getId() == R.id.adv_flag) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(adState.options.a ? 0x1affffff : Color.LTGRAY);
        int r = ViewUtils.dpToPx(view.getContext(), 10.0f);
        // Eight entries, one x/y radius pair per corner starting at the top-left; all start at
        // zero.
        float[] cornerRadii = new float[8];
        boolean rtl = ViewUtils.isRtl(adState.activity);
        // Landscape with LTR, or portrait with RTL, rounds the top-left corner, and the other two
        // cases round the top-right. For example, portrait with LTR takes the else branch and sets
        // entries 2 and 3 to r.
        if ((adState.landscape && !rtl) || (!adState.landscape && rtl)) {
          cornerRadii[0] = cornerRadii[1] = r;
        } else {
          cornerRadii[2] = cornerRadii[3] = r;
        }
        drawable.setCornerRadii(cornerRadii);
        view.setBackground(drawable);
        ((TextView) view).setTextColor(Color.WHITE);
      } else if (view.getId() == R.id.adv_gift_title) {
        int colorId = adState.options.a ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        ((TextView) view).setTextColor(color);
      } else if (view.getId() == R.id.adv_gift_des) {
        int colorId = adState.options.a ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        ((TextView) view).setTextColor(color);
      } else if (view.getId() == R.id.adv_gift_skip) {
        int colorId =
          adState.options.a ? R.color.appwall_color_install_blue :
            R.color.appwall_color_install_green;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 40.0f), color, 654311423));
      } else if (view.getId() == R.id.adv_rate_title) {
        int colorId = adState.options.a ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        ((TextView) view).setTextColor(color);
      } else if (view.getId() == R.id.adv_rate_details) {
        int colorId = adState.options.a ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b;
        int color = ViewUtils.getColorRes(view.getContext(), colorId);
        ((TextView) view).setTextColor(color);
      } else if (view.getId() == R.id.adv_rate_rate) {
        // Pairs the same fixed-color ripple used by the exit confirm button with a plain rounded
        // rect colored through androidx.core.graphics.ColorUtils.setAlphaComponent(-15564, 128); makeStateDrawable decides which state each one
        // serves.
        Drawable stateListDrawable =
          ViewUtils.makeStateDrawable(
            ViewUtils.makeRoundRectRipple(1000.0f, -15564, 872415231),
            ViewUtils.makeRoundRect(androidx.core.graphics.ColorUtils.setAlphaComponent(-15564, 128), 1000.0f));
        view.setBackground(stateListDrawable);
        ((TextView) view).setTextColor(Color.WHITE);
      } else if (view.getId() == R.id.adv_gift_group) {
        ((CardView) view).setCardBackgroundColor(adState.options.a ? 0xFF3A3A42 : -1);
      } else if (view.getId() == R.id.adv_dialog_bottom_container) {
        // Uses a 16 dp radius here, against 12 dp in the exit dialogs, and still rounds only the
        // top two corners.
        int cornerRadius = ViewUtils.dpToPx(view.getContext(), 16.0f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        drawable.setColor(adState.options.a ? 0xFF24242C : -1);
        view.setBackground(drawable);
      }
    }
    return false;
  }

}
