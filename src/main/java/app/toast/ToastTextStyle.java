/*
 * Styles a toast text view. apply sets gravity, text size, colour and padding, then the compound
 * drawable (applyIcon), the view background, an outline and link handling. The drawable from
 * background or backgroundRes goes to the left of the text, and the one from icon or iconRes
 * becomes the view background. Fields set to -1 or 0 mean "unset"; defaults are filled in and
 * stored on first apply, so one style object keeps them for later views.
 */
package app.toast;

import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.ui.RoundOutlineUtils;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import res.DrawableLoader;

public class ToastTextStyle implements ToastStyle {
    private int gravityFlags = Gravity.CENTER_VERTICAL;
    /**
     * -1 means unset. apply then uses 10dp horizontally and 4dp vertically.
     */
    private int paddingH = -1;
    private int paddingV = -1;
    /**
     * Partially transparent white in ARGB.
     */
    private int textColor = 0xccffffff;
    /**
     * Translucent black in ARGB, used for the default rounded background.
     */
    private int backgroundColor = 0x66000000;
    private int backgroundRes;
    private Drawable background;
    private int iconRes;
    private Drawable icon;
    private int iconPadding = -1;
    /**
     * 0 means the drawable is tinted with textColor.
     */
    private int iconTint;
    /**
     * 0 means the drawable's size is the text size in pixels.
     */
    private int iconSize;
    private boolean interactive;
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private int textSize = 15;
    private int strokeColor;

    public ToastTextStyle setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * A view background drawable turns unset padding into 0; padding set explicitly, before or
     * after this call, is kept.
     */
    public ToastTextStyle setIcon(Drawable icon) {
        if (paddingH == -1)
            paddingH = 0;

        if (paddingV == -1)
            paddingV = 0;

        this.icon = icon;
        return this;
    }

    public ToastTextStyle setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public ToastTextStyle setPaddingH(int paddingH) {
        this.paddingH = paddingH;
        return this;
    }

    public ToastTextStyle setPaddingV(int paddingV) {
        this.paddingV = paddingV;
        return this;
    }

    public ToastTextStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToastTextStyle setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        return this;
    }

    public ToastTextStyle setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public ToastTextStyle setIconSize(int iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public ToastTextStyle setIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    @Override
    public void apply(TextView textView) {
        textView.setGravity(gravityFlags);
        textView.setTextSize(textSizeUnit, textSize);
        textView.setTextColor(textColor);

        if (paddingH == -1) {
            paddingH = DensityUtils.dpToPx(textView.getContext(), 10f);
        }

        if (paddingV == -1) {
            paddingV = DensityUtils.dpToPx(textView.getContext(), 4f);
        }

        textView.setPadding(paddingH, paddingV, paddingH, paddingV);

        applyIcon(textView);

        // Loaded or built once and kept in the field, so later setBackgroundColor calls do not
        // change the background of this style object.
        if (icon == null) {
            if (iconRes != 0)
                icon = DrawableLoader.getDrawable(textView.getContext(), iconRes);

            if (icon == null)
                icon = DrawableUtils.createRoundRect(DensityUtils.dpToPx(textView.getContext(), 36f), backgroundColor);
        }

        ViewUtils.setBackground(textView, icon);

        if (strokeColor != 0)
            RoundOutlineUtils.applyOutline(textView, strokeColor);

        // LinkMovementMethod makes links in spanned text clickable, highlight colour 0 hides the
        // press tint, and returning true consumes long clicks.
        if (interactive) {
            textView.setFocusable(true);
            textView.setClickable(true);
            textView.setHighlightColor(0);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setOnLongClickListener(v -> {
                // ignored
                return true;
            });
        }
    }

    /**
     * Must run after setTextSize, because an unset iconSize is taken from textView.getTextSize().
     */
    protected void applyIcon(TextView textView) {
        if ((background == null) && (backgroundRes != 0))
            background = DrawableLoader.getDrawable(textView.getContext(), backgroundRes);

        if (background != null) {
            if (iconTint == 0)
                iconTint = textColor;

            // mutate keeps the tint from changing other users of the same drawable.
            background = background.mutate();
            DrawableCompat.setTint(background, iconTint);

            if (iconSize == 0)
                iconSize = (int) textView.getTextSize();

            if (iconPadding == -1)
                iconPadding = DensityUtils.dpToPx(textView.getContext(), 8f);

            // setCompoundDrawables draws using the drawable's own bounds, so they are set first as
            // an iconSize square.
            background.setBounds(0, 0, iconSize, iconSize);

            textView.setCompoundDrawablePadding(iconPadding);
            textView.setCompoundDrawables(background, null, null, null);
        }
    }
}
