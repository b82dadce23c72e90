/*
 * Styles a LabelTextView as a rounded, padded label with an optional tinted icon on the left.
 * Unset fields are filled from the view's context on the first style call and kept, so later calls
 * reuse them.
 */
package app.ui.label;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;

import app.core2.ViewUtils;
import drawable.DrawableTint;
import util.DrawableUtils;

public final class LabelStyler implements LabelStyleable {
    /**
     * -1 means unset. Both paddings are filled only when this one is -1, so setting only the
     * horizontal padding leaves the vertical padding at -1.
     */
    public int paddingHorizontal = -1;
    public int paddingVertical = -1;
    public Drawable iconDrawable;
    /**
     * This resource is loaded only while iconDrawable is null; 0 means no icon.
     */
    public int iconRes;
    /**
     * 0 means the icon takes textColor.
     */
    public int iconTint;
    /**
     * 0 means the label's text size in pixels.
     */
    public int iconSize;
    /**
     * -1 means 8dp.
     */
    public int iconPadding = -1;
    public int textColor = -855638017;
    public int backgroundColor = 1711276032;
    public GradientDrawable background;
    public boolean clickable;

    @Override
    public void style(LabelTextView labelTextView) {
        labelTextView.setGravity(Gravity.CENTER_VERTICAL);
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelTextView.setTextColor(this.textColor);
        if (this.paddingHorizontal == -1) {
            this.paddingHorizontal = ViewUtils.dpToPx(labelTextView.getContext(), 10.0f);
            this.paddingVertical = ViewUtils.dpToPx(labelTextView.getContext(), 4.0f);
        }
        labelTextView.setPadding(this.paddingHorizontal, this.paddingVertical, this.paddingHorizontal, this.paddingVertical);
        if (this.iconDrawable == null && this.iconRes != 0) {
            this.iconDrawable = DrawableUtils.getDrawable(labelTextView.getContext(), this.iconRes);
        }
        Drawable drawable = this.iconDrawable;
        if (drawable != null) {
            if (this.iconTint == 0) {
                this.iconTint = this.textColor;
            }
            // Mutating keeps the tint from reaching other drawables loaded from the same resource.
            // The mutated copy is stored and tinted again on later calls.
            Drawable mutate = drawable.mutate();
            this.iconDrawable = mutate;
            DrawableTint.setTint(mutate, this.iconTint);
            if (this.iconSize == 0) {
                this.iconSize = (int) labelTextView.getTextSize();
            }
            if (this.iconPadding == -1) {
                this.iconPadding = ViewUtils.dpToPx(labelTextView.getContext(), 8.0f);
            }
            // setCompoundDrawables draws with the bounds as set, so they must be set first.
            this.iconDrawable.setBounds(0, 0, this.iconSize, this.iconSize);
            labelTextView.setCompoundDrawablePadding(this.iconPadding);
            labelTextView.setCompoundDrawables(this.iconDrawable, null, null, null);
        }
        if (this.background == null) {
            this.background = ViewUtils.makeRoundRect(this.backgroundColor, ViewUtils.dpToPx(labelTextView.getContext(), 36.0f));
        }
        labelTextView.setBackground(this.background);
        // LinkMovementMethod makes link spans clickable, a zero highlight color hides the
        // selection tint, and long presses are swallowed.
        if (this.clickable) {
            labelTextView.setFocusable(true);
            labelTextView.setClickable(true);
            labelTextView.setHighlightColor(0);
            labelTextView.setMovementMethod(LinkMovementMethod.getInstance());
            labelTextView.setOnLongClickListener(new ConsumeLongClickListener());
        }
    }
}
