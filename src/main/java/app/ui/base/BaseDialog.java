/*
 * Themes bottom-sheet dialogs with rounded top corners, mapping tag strings on views to colors of
 * the current ColorTheme. applyTheme checks the tag against a fixed list; each known tag styles
 * TextViews, ImageViews or other view types in its own way and returns true, while an unknown tag
 * returns false and leaves the view as it is.
 */
package app.ui.base;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import util.DensityUtils;
import app.color.ColorUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import java.util.Arrays;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

public abstract class BaseDialog extends BaseThemedDialog {
    @Override
    protected int getAnimationStyle() {
        return R.style.BottomDialogAnim;
    }

    @Override
    protected float[] getCornerRadii() {
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left; filling indices 0 to 3 with 16 dp in pixels sets both radii of the two top
        // corners and leaves the bottom ones at 0.
        float[] fArr = new float[8];
        // round only the top-left and top-right corners
        Arrays.fill(fArr, 0, 4, DensityUtils.dpToPx(activity, 16.0f));
        return fArr;
    }

    @Override
    protected Drawable getBackground() {
        // Same background source as BaseThemedDialog.
        return ThemeManager.getInstance().getCurrentTheme().getDialogBackground();
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object itemId, View view) {
        int buttonBgColor;
        int itemBgColor;
        // Both title tags skip every branch below and land in the final block, which applies the
        // primary text color.
        if (!"dialogTitleColor".equals(itemId) && !"dialogTitle".equals(itemId)) {
            // Both message tags go to the block after this chain, which uses the secondary text
            // color.
            if (!"dialogMessageColor".equals(itemId) && !"dialogMessage".equals(itemId)) {
                if ("dialogMessageColor2".equals(itemId)) {
                    // Same handling as the message tags but with the tertiary text color.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(colorTheme.getTextColorTertiary());
                    } else if (view instanceof ImageView) {
                        ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getTextColorTertiary()));
                    }
                    return true;
                } else if ("dialogButton".equals(itemId)) {
                    // Only TextViews are styled, with accent text and a pressed-color selector
                    // behind it; other views still report the tag as handled.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(colorTheme.getAccentColor());
                        ViewUtils.setBackgroundDrawable(view, DrawableUtils.createSelector(0, colorTheme.getPressedColor()));
                    }
                    return true;
                } else if ("dialogBottomItemBackground".equals(itemId)) {
                    // TextViews get primary text and a pressed selector, while ImageViews get a
                    // plain color filter instead of the tint list used by other tags.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(colorTheme.getTextColorPrimary());
                        ViewUtils.setBackgroundDrawable(view, DrawableUtils.createSelector(0, colorTheme.getPressedColor()));
                    } else if (view instanceof ImageView) {
                        ((ImageView) view).setColorFilter(colorTheme.getTextColorPrimary());
                    }
                    return true;
                } else if ("dialogItemBackground".equals(itemId)) {
                    ViewUtils.setBackgroundDrawable(view, DrawableUtils.createSelector(0, colorTheme.getPressedColor()));
                    return true;
                } else if ("dialogDividerColor".equals(itemId)) {
                    // A ListView gets a divider drawable in the divider color; any other view
                    // takes it as its background color.
                    if (view instanceof ListView) {
                        ((ListView) view).setDivider(new ColorDrawable(colorTheme.getDividerColor()));
                    } else {
                        view.setBackgroundColor(colorTheme.getDividerColor());
                    }
                    return true;
                } else if ("dialogItem".equals(itemId)) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(colorTheme.getTextColorPrimary());
                    } else if (view instanceof ImageView) {
                        ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getTextColorPrimary()));
                    }
                    return true;
                } else if ("dialogSelectBox".equals(itemId)) {
                    // An ImageView gets a tint that switches from tertiary to accent when
                    // selected, and an AppCompatCheckBox a checked-state button tint built from
                    // the primary, accent and tertiary colors.
                    if (view instanceof ImageView) {
                        ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectedTintList(colorTheme.getTextColorTertiary(), colorTheme.getAccentColor()));
                    } else if (view instanceof AppCompatCheckBox) {
                        androidx.core.widget.CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) view, ColorUtils.createCheckedTintList(colorTheme.getTextColorPrimary(), colorTheme.getAccentColor(), colorTheme.getTextColorTertiary()));
                        return true;
                    }
                    return true;
                } else if ("dialogEditText".equals(itemId)) {
                    if (view instanceof EditText) {
                        EditText editText = (EditText) view;
                        editText.setTextColor(colorTheme.getTextColorPrimary());
                        editText.setHintTextColor(colorTheme.getTextColorSecondary());
                        // The selection highlight is the accent color with its alpha set to 77.
                        editText.setHighlightColor(androidx.core.graphics.ColorUtils.setAlphaComponent(colorTheme.getAccentColor(), 77));
                        Drawable background = editText.getBackground();
                        // An EditText may have no background, so the focus-dependent tint is
                        // applied only when one exists.
                        if (background != null) {
                            androidx.core.graphics.drawable.DrawableCompat.setTintList(androidx.core.graphics.drawable.DrawableCompat.wrap(background), ColorUtils.createFocusedTintList(colorTheme.getTextColorTertiary(), colorTheme.getAccentColor()));
                        }
                    }
                    return true;
                } else if ("dialogConfirm".equals(itemId)) {
                    // Background only: a round selector built from the accent color and a fixed
                    // color, with 1000 passed as the corner radius.
                    ViewUtils.setBackgroundDrawable(view, DrawableUtils.createRoundSelector(colorTheme.getAccentColor(), 452984831, 1000.0f));
                    return true;
                } else if ("dialogCancel".equals(itemId)) {
                    // Background and text colors come from fixed constants picked by
                    // isDarkForeground, one set for dark foregrounds and one for light.
                    if (colorTheme.isDarkForeground()) {
                        buttonBgColor = 436207616;
                    } else {
                        buttonBgColor = 452984831;
                    }
                    if (colorTheme.isDarkForeground()) {
                        itemBgColor = 218103808;
                    } else {
                        itemBgColor = 872415231;
                    }
                    int textColor = colorTheme.isDarkForeground() ? -1979711488 : -1;
                    // The background applies to any view, but the text color only to a TextView.
                    ViewUtils.setBackgroundDrawable(view, DrawableUtils.createRoundSelector(itemBgColor, buttonBgColor, 1000.0f));
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(textColor);
                        return true;
                    }
                    return true;
                } else {
                    return false;
                }
            }
            // Reached only for dialogMessageColor and dialogMessage.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getTextColorSecondary());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getTextColorSecondary()));
            }
            return true;
        }
        // Reached only for the title tags; a pressed selector is added only to clickable views,
        // with createImageSelector used for ImageViews.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colorTheme.getTextColorPrimary());
            if (view.isClickable()) {
                ViewUtils.setBackgroundDrawable(view, DrawableUtils.createSelector(0, colorTheme.getPressedColor()));
            }
        } else if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getTextColorPrimary()));
            if (view.isClickable()) {
                ViewUtils.setBackgroundDrawable(view, DrawableUtils.createImageSelector(0, colorTheme.getPressedColor()));
            }
        }
        return true;
    }
}
