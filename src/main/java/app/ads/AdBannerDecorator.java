/*
 * Gives toast text views a fixed look: the ToastTextStyle is configured on the first apply call,
 * from that view's context and the theme current at that moment, then reused for every later view.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.toast.ToastStyle;
import app.toast.ToastTextStyle;

import util.DensityUtils;
import util.DrawableUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

/**
 * Styles the toast view every time it is shown. The style is built once,
 * on first use.
 */
public class AdBannerDecorator implements ToastStyle {

    private final ToastTextStyle styler = new ToastTextStyle();
    private boolean styled;

    @Override
    public void apply(TextView view) {
        // Because this block runs once, the icon tint keeps the theme's icon color from first use,
        // so a later theme change does not reach later toasts, and all dp sizes use the first
        // view's density.
        if (!styled) {
            Context context = view.getContext();
            ColorTheme theme = ThemeManager.getInstance().getTheme();
            styler.setPaddingH(DensityUtils.dpToPx(context, 16))
                    .setPaddingV(DensityUtils.dpToPx(context, 16))
                    .setIcon(DrawableUtils.createRoundRectDrawable(
                            DensityUtils.dpToPx(context, 10), 0xFF313035))
                    .setInteractive(true)
                    .setIconSize(DensityUtils.dpToPx(context, 20))
                    .setIconPadding(DensityUtils.dpToPx(context, 16))
                    .setBackgroundRes(R.drawable.adv_selected)
                    .setTextColor(Color.WHITE)
                    .setIconTint(theme.getIconColor());
            styled = true;
        }
        styler.apply(view);
    }
}
