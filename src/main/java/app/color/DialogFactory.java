/*
 * Builds pre-styled dialog configurations (list dialogs, message dialogs and a loading config)
 * from the theme that ThemeManager currently reports. Colors, rounded button backgrounds and
 * layout ids are filled into the returned builder, which the caller adjusts further and then
 * shows; nothing is displayed here. The cancelable argument goes to the builder's factory method
 * and also chooses the window setup. Cancelable dialogs turn window flags off; the others get the
 * center animation and follow the host activity's immersive mode.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import audio.mp3.music.player.R;

import app.config.ActivityDialogs;

import com.prisario.music.activity.base.BaseActivity;

import dialog.ListDialog;
import dialog.MessageDialog2;

import util.DrawableUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import app.loading.LoadingConfig;

import java.util.List;

public abstract class DialogFactory {

    public static ListDialog.ListBuilder createDefaultDialog(Context context) {
        return createListDialogConfig(context, true);
    }

    /**
     * The title and items are assigned to the builder as given, and the list object is shared with
     * the caller.
     */
    public static ListDialog.ListBuilder createListDialog(Context context, String title, List items) {
        ListDialog.ListBuilder builder = createDefaultDialog(context);
        builder.title = title;
        builder.items = items;
        return builder;
    }

    public static ListDialog.ListBuilder createListDialogConfig(Context context, boolean cancelable) {
        ListDialog.ListBuilder builder = ListDialog.ListBuilder.create(context, null, cancelable);
        ColorTheme colorStyle = ThemeManager.getInstance().getCurrentTheme();
        builder.background = colorStyle.getDialogBackground();
        builder.cancelable = true;
        builder.titleColor = colorStyle.getPrimaryTextColor();
        builder.itemTextColor = colorStyle.getPrimaryTextColor();
        builder.highlightColor = colorStyle.getThemeColor();
        builder.sizeValue = R.layout.music_material_list_dialog_layout;
        // The value from ActivityDialogs.themeIdFor fills both the normal and the disabled entries
        // of the icon tint, and the theme color fills the selected or checked entry.
        int id = ActivityDialogs.themeIdFor(colorStyle.isLightTheme());
        builder.iconTint = ColorUtils.createColorStateList(id, colorStyle.getThemeColor(), id);
        builder.positiveColor = Color.WHITE;
        // Negative text is translucent black on light themes and translucent white on dark ones.
        // The positive button always uses white text over a theme-color fill.
        builder.negativeColor = colorStyle.isLightTheme() ? 0xDE000000 : 0xCCFFFFFF;

        // Border and fill colors for the negative button. The radius of 1000 rounds a
        // normal-height button fully at both ends.
        int borde = colorStyle.isLightTheme() ? 0x26000000 : 0x33FFFFFF;
        int background = colorStyle.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF;

        builder.positiveBackground = DrawableUtils.createRoundDrawable(colorStyle.getThemeColor(), 0x33FFFFFF, 1000);
        builder.negativeBackground = DrawableUtils.createRoundDrawable(background, borde, 1000);

        builder.dimAmount = 0.5f;
        // Non-cancelable dialogs copy immersive mode only when the context is a BaseActivity;
        // otherwise applyWindowFlags keeps the builder's default.
        if (cancelable) {
            builder.applyWindowFlags = false;
        } else {
            builder.windowAnimations = R.style.CenterDialogAnim;
            if (context instanceof BaseActivity) {
                builder.applyWindowFlags = ((BaseActivity) context).isImmersive();
            }
        }
        return builder;
    }

    public static MessageDialog2.MessageBuilder createMaterialDialog(Context context) {
        return createMaterialDialogConfig(context, true);
    }

    public static MessageDialog2.MessageBuilder createMaterialDialogConfig(Context context, boolean cancelable) {
        MessageDialog2.MessageBuilder builder = MessageDialog2.MessageBuilder.createWithCancelable(context, cancelable);
        ColorTheme colorStyle = ThemeManager.getInstance().getCurrentTheme();
        builder.background = colorStyle.getDialogBackground();
        builder.cancelable = true;
        builder.positiveColor = Color.WHITE;
        builder.negativeColor = colorStyle.isLightTheme() ? 0xDE000000 : 0xCCFFFFFF;
        builder.neutralColor = builder.negativeColor;
        builder.titleColor = colorStyle.getPrimaryTextColor();
        builder.messageColor = colorStyle.getContentTextColor();
        builder.sizeValue = R.layout.music_material_dialog_layout;


        int borde = colorStyle.isLightTheme() ? 0x26000000 : 0x33FFFFFF;
        int background = colorStyle.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF;

        builder.positiveBackground = DrawableUtils.createRoundDrawable(colorStyle.getThemeColor(), 0x33FFFFFF, 1000);
        builder.negativeBackground = DrawableUtils.createRoundDrawable(background, borde, 1000);
        // The neutral button shares both the text color and the rounded background style of the
        // negative button.
        builder.neutralBackground = DrawableUtils.createRoundDrawable(background, borde, 1000);

        builder.dimAmount = 0.5f;
        if (cancelable) {
            builder.applyWindowFlags = false;
            // The title is bold only for cancelable dialogs whose theme reports a light
            // background.
            builder.titleBold = colorStyle.isLightBackground();
        } else {
            builder.windowAnimations = R.style.CenterDialogAnim;
            if (context instanceof BaseActivity) {
                builder.applyWindowFlags = ((BaseActivity) context).isImmersive();
            }
        }
        return builder;
    }

    /**
     * Puts the path in as the message and sets both cancel flags to true; no theme values are
     * applied here.
     */
    public static LoadingConfig createEditDialog(Context context, String path) {
        LoadingConfig builder = new LoadingConfig();
        builder.message = path;
        builder.cancelable = true;
        builder.cancelOnBackPressed = true;
        return builder;
    }

}
