/*
 * Dialog fragment that styles its views from a ColorTheme. Its background comes from the current
 * theme. Once the view exists, ThemeManager is asked to theme it with this fragment as the
 * ThemeAware handler. applyTheme maps a fixed set of tag strings to colors for titles, messages,
 * buttons, progress bars, edit texts and select boxes. All colors come from the colorTheme
 * argument and its isDarkBackground flag.
 */
package theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.prisario.base.activity.BActivity;
import com.prisario.music.view.SeekBar;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import app.config.ActivityDialogs;
import app.widget.ThemeViewDecorator;

import ui.dialog.BaseDialogFragment;

import theme.ColorTheme;
import theme.ThemeAware;
import theme.ThemeColors;
import app.image.transform.ThemeManager;

public class ThemedDialog extends BaseDialogFragment<BActivity> implements ThemeAware {

    @Override
    protected Drawable getBackgroundDrawable() {
        return ThemeManager.getInstance().getCurrentTheme().getDialogBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeManager.getInstance().applyTheme(view, this);
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object themeTag, View view) {
        if ("dialogTitle".equals(themeTag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getTextColor());
            }
            return true;
        } else if ("dialogMessage".equals(themeTag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getSubTextColor());
            }
            return true;
        } else if ("dialogConfirm".equals(themeTag)) {
            // Confirm buttons get white text over an accent round selector, with overlayColor
            // always called with false whatever the theme.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(colorTheme.getAccentColor(),
                        ThemeColors.overlayColor(false), 1000));
            }
            return true;
        } else if ("dialogCancel".equals(themeTag)) {
            // Cancel text is 0xDE000000 on dark backgrounds and 0xCCFFFFFF otherwise. The fill is
            // black or white with alpha 0x0D, nearly transparent.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.isDarkBackground() ? 0xDE000000 : 0xCCFFFFFF);
                ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(colorTheme.isDarkBackground() ? 0x0D000000 : 0x0DFFFFFF,
                        ThemeColors.overlayColor(colorTheme.isDarkBackground()), 1000));
            }
            return true;
        } else if ("dialogProgressBar".equals(themeTag)) {
            // The custom SeekBar branch runs only for views that are not ProgressBar instances.
            // Both get the theme's track and accent colors with 2 dp converted to pixels.
            if (view instanceof ProgressBar) {
                Drawable drawable = DrawableUtils.createProgressDrawable(colorTheme.getTrackColor(), colorTheme.getAccentColor(), DensityUtils.dp2px(view.getContext(), 2));
                ((ProgressBar) view).setProgressDrawable(drawable);
            } else if (view instanceof SeekBar) {
                Drawable drawable = DrawableUtils.createProgressDrawable(colorTheme.getTrackColor(), colorTheme.getAccentColor(), DensityUtils.dp2px(view.getContext(), 2));
                ((SeekBar) view).setProgressDrawable(drawable);
            }
            return true;
        } else if ("dialogEditText".equals(themeTag)) {
            if (view instanceof EditText) {
                // Edit texts are styled by ThemeManager itself, using the shared decorator and a
                // fixed tag string.
                ThemeManager.getInstance().applyTheme((EditText) view, colorTheme, ThemeViewDecorator.INSTANCE, "TAG_DIALOG_EDIT_TEXT");
            }
            return true;
        } else if ("dialogSelectBox".equals(themeTag)) {
            if (view instanceof ImageView) {
                // The ActivityDialogs id for the background is placed on both sides of the accent
                // color in the select box's tint list.
                int dialogColorId = ActivityDialogs.themeIdFor(colorTheme.isDarkBackground());
                ImageViewCompat.setImageTintList((ImageView) view,
                        ColorUtils.createColorStateList(dialogColorId, colorTheme.getAccentColor(), dialogColorId));
            }
            return true;
        }
        return false;
    }
}
