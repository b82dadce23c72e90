/*
 * Parameters for the material-style dialog: texts, colours, typefaces, button backgrounds,
 * listeners, and margins for a custom view. create fills in pixel-based defaults for a given
 * context, and hashCode folds the visible content into the parent's hash.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

public final class MaterialDialogConfig extends DialogParams {

    public String title;
    public int titleSize;
    public int titleColor;
    public Typeface titleTypeface;
    public String message;
    /**
     * Text sizes are in pixels; StyledDialog applies them with COMPLEX_UNIT_PX.
     */
    public float messageSize;
    public float messageLineSpacing;
    public int messageColor;
    public String positiveText;
    public int positiveColor;
    public String negativeText;
    public int negativeColor;
    public Drawable positiveBackground;
    public Drawable negativeBackground;
    public float buttonSize;
    public Typeface buttonTypeface;
    public int neutralColor;
    /**
     * When a listener is null, the matching button just dismisses the dialog.
     */
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public View customView;
    /** With a listener set, the click still closes the dialog after the listener ran. */
    public boolean dismissOnClick;

    /**
     * Margins of customView inside its container, separate from the root padding fields.
     */
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom2;

    /**
     * Builds a config with defaults: 24dp paddings and 20, 16 and 14sp text sizes converted to
     * pixels for this context, and the material layout in offsetY. draggable is on, so button text
     * is upper-cased, and message, button and title colours are fixed. applyBottomStyle runs last,
     * after every default is set.
     */
    public static MaterialDialogConfig create(Context context, boolean bottomSheet) {
        MaterialDialogConfig result = new MaterialDialogConfig();
        result.messageLineSpacing = 1.2F;
        result.draggable = true;
        result.offsetY = R.layout.common_material_dialog_layout;
        result.paddingBottom = ViewUtils.dpToPx(context, 24.0F);
        result.titleSize = ViewUtils.spToPx(context, 20F);
        result.messageSize = ViewUtils.spToPx(context, 16F);
        result.buttonSize = ViewUtils.spToPx(context, 14F);
        result.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        result.buttonTypeface = Typeface.DEFAULT_BOLD;
        result.messageColor = 0xff666666;

        result.negativeBackground = ViewUtils.makePressedStateDrawable(0x1a1a9ef1);
        result.negativeColor = 0xff1a9ef1;

        ViewUtils.makePressedStateDrawable(0x1a1a9ef1);
        result.neutralColor = 0xff1a9ef1;

        result.positiveBackground = ViewUtils.makePressedStateDrawable(0x1a1a9ef1);
        result.positiveColor = 0xff1a9ef1;

        result.titleColor = Color.BLACK;

        result.paddingLeft = result.paddingRight = result.paddingBottom2 =
                ViewUtils.dpToPx(context, 24.0F);

        result.applyBottomStyle(bottomSheet);
        return result;
    }

    /**
     * Extends the parent's hash with the message, negative and positive texts, the title, their
     * colours, the custom view and its margins; null strings and views add 0. Typefaces, sizes,
     * backgrounds and listeners are left out, so configs differing only in those hash alike.
     */
    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (message == null ? 0 : message.hashCode());
        result = 31 * result + messageColor;
        result = 31 * result + ((negativeText == null) ? 0 : negativeText.hashCode());
        result = 31 * result;
        result = 31 * result + ((customView == null) ? 0 : customView.hashCode());
        result = 31 * result + negativeColor;
        result = 31 * result + neutralColor;
        result = 31 * result + ((positiveText == null) ? 0 : positiveText.hashCode());
        result = 31 * result + positiveColor;
        result = 31 * result + ((title == null) ? 0 : title.hashCode());
        result = 31 * result + titleColor;
        result = 31 * result;
        result = 31 * result + paddingBottom2;
        result = 31 * result + paddingLeft;
        result = 31 * result + paddingRight;
        return result;
    }
}
