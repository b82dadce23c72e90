/*
 * Abstract dialog base whose light or dark choice comes from isDarkMode, not from the colorTheme
 * argument, though the accent still comes from colorTheme. Inside VideoPlayActivity, isDarkMode is
 * always false and the background is a fixed translucent dark gray. Elsewhere, the mode follows
 * the current theme's isDarkTheme and the background is the inherited one. applyTheme handles the
 * same seven tags as ThemedDialog and returns true for each of them even when the view type does
 * not match.
 */
package theme;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import util.EditTextUtil;
import app.util4.ViewUtils;

import app.config.ActivityDialogs;
import app.ui.base.BaseDialog;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

public abstract class ThemedDialogFragment extends BaseDialog {

    /**
     * Re-read on every call from ThemeManager's current theme, not from the theme passed to
     * applyTheme. A theme change is therefore picked up the next time a view is styled.
     */
    protected boolean isDarkMode() {
        return !(activity instanceof VideoPlayActivity) && ThemeManager.getInstance().getCurrentTheme().isDarkTheme();
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object themeTag, View view) {
        if ("dialogTitle".equals(themeTag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ThemeColors.textColor(isDarkMode()));
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view,
                        ColorStateList.valueOf(ThemeColors.textColor(isDarkMode())));
            }
            return true;
        } else if ("dialogMessage".equals(themeTag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ThemeColors.subTextColor(isDarkMode()));
            }
            return true;
        } else if ("dialogConfirm".equals(themeTag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(colorTheme.getAccentColor(),
                        ThemeColors.overlayColor(false), 1000));
            }
            return true;
        } else if ("dialogCancel".equals(themeTag)) {
            // Same cancel colors as ThemedDialog, but keyed on isDarkMode, so inside the video
            // player the false branch always applies.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(isDarkMode() ? 0xDE000000 : 0xCCFFFFFF);
                ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(isDarkMode() ? 0x0D000000 : 0x0DFFFFFF,
                        ThemeColors.overlayColor(isDarkMode()), 1000));
            }
            return true;
        } else if ("dialogProgressBar".equals(themeTag)) {
            if (view instanceof ProgressBar) {
                // The track uses overlayColor for the mode instead of a theme track color.
                Drawable drawable = DrawableUtils.createProgressDrawable(ThemeColors.overlayColor(isDarkMode()), colorTheme.getAccentColor(), DensityUtils.dp2px(view.getContext(), 2));
                ((ProgressBar) view).setProgressDrawable(drawable);
            } else if (view instanceof SeekBar) {
                Drawable drawable = DrawableUtils.createProgressDrawable(ThemeColors.overlayColor(isDarkMode()), colorTheme.getAccentColor(), DensityUtils.dp2px(view.getContext(), 2));
                ((SeekBar) view).setProgressDrawable(drawable);
            }
            return true;
        } else if ("dialogEditText".equals(themeTag)) {
            if (view instanceof EditText) {
                // Edit texts get the mode's text color and the accent through EditTextUtil rather
                // than ThemeManager.
                EditTextUtil.setColors((EditText) view, ThemeColors.textColor(isDarkMode()), colorTheme.getAccentColor());
            }
            return true;
        } else if ("dialogSelectBox".equals(themeTag)) {
            if (view instanceof ImageView) {
                int dialogColorId = ActivityDialogs.themeIdFor(isDarkMode());
                ImageViewCompat.setImageTintList((ImageView) view,
                        ColorUtils.createColorStateList(dialogColorId, colorTheme.getAccentColor(), dialogColorId));
            }
            return true;
        }
        return false;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        // 0xD9131313 is a dark gray with alpha 0xD9, used only when the host is the video player.
        return activity instanceof VideoPlayActivity ? new ColorDrawable(0xD9131313) : super.getBackgroundDrawable();
    }
}
