/*
 * Describes a theme by two or three corner colors plus accent, dialog and bottom play colors, and
 * turns them into drawables: a top-left to bottom-right gradient for backgrounds and a solid
 * dialogBgColor fill for placeholders. A leftTopColor of -1 flips every light-theme check, and
 * those checks in turn pick the colors getExtraHeight and getPrimaryColor return. Instances cross
 * Parcels through ThemeCreator(0), which must read fields in writeToParcel's order. copyForType
 * makes the copies the theme manager edits.
 */
package app.image.transform;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.theme.ThemeProvider;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;

public class ColorTheme extends ThemeProvider implements Parcelable {
    public static final Parcelable.Creator<ColorTheme> CREATOR;
    public int alpha;
    public int blur;
    public int bottomPlayColor;
    public int centerColor;
    public int dialogBgColor;
    public int id;
    public int leftTopColor;
    public String name;
    public String path;
    public int rightBottomColor;
    public int themeColor;
    public int presetThemeColor;

    static {
        CREATOR = new ThemeCreator(0);
    }

    public ColorTheme() {
        // Default alpha and blur for themes built this way; ColorTheme(int) leaves both at 0.
        this.alpha = -1728053248;
        this.blur = 0;
    }

    @Override
    public final int getExtraHeight() {
        // Light themes (leftTopColor -1) get one value and all others another; getPrimaryColor
        // follows the same split.
        if (isLightTheme()) {
            return 855638016;
        }
        return 872415231;
    }

    @Override
    public final int getPrimaryColor() {
        if (isLightTheme()) {
            return -1979711488;
        }
        return 1728053247;
    }

    @Override
    public Drawable getDefaultBackground() {
        return ActivityTracker.getInstance().getApplication().getResources().getDrawable(R.drawable.popup_bg);
    }

    // Falls back to the user-picked theme color when no preset color is set
    @Override
    public final int getStrokeWidth() {
        int presetThemeColor = this.presetThemeColor;
        return presetThemeColor == 0 ? this.themeColor : presetThemeColor;
    }

    @Override
    public final int getAccentColor() {
        return this.themeColor;
    }

    @Override
    public int getPadding() {
        // Type code 1 for gradient themes. It is saved as the theme's type, and subclasses return
        // their own, such as 99 for NightTheme.
        return 1;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isDarkMode() {
        // These checks depend only on whether leftTopColor is -1, so changing that one field
        // switches all of them together.
        return this.leftTopColor != -1;
    }

    @Override
    public boolean isLightTheme() {
        return this.leftTopColor == -1;
    }

    @Override
    public boolean isIconThemeEnabled() {
        return this.leftTopColor == -1;
    }

    @Override
    public boolean isAnimated() {
        return this.leftTopColor == -1;
    }

    @Override
    public boolean isRoundCorners() {
        return true;
    }

    @Override
    public boolean isTransparent() {
        return this.leftTopColor == -1;
    }

    @Override
    public final void onAlphaChanged(int i) {
        this.themeColor = i;
    }

    /**
     * Copies every color, the path and the name into a new object whose class depends on type. A
     * value of 99 gives a NightTheme that also takes alpha and blur; any other value gives a plain
     * ColorTheme with the default alpha and blur.
     */
    public ColorTheme copyForType(int type, boolean z) {
        ColorTheme colorTheme;
        if (type == 99) {
            colorTheme = new NightTheme();
            colorTheme.alpha = this.alpha;
            colorTheme.blur = this.blur;
        } else {
            colorTheme = new ColorTheme();
        }
        colorTheme.id = this.id;
        colorTheme.themeColor = this.themeColor;
        colorTheme.presetThemeColor = this.presetThemeColor;
        colorTheme.leftTopColor = this.leftTopColor;
        colorTheme.centerColor = this.centerColor;
        colorTheme.rightBottomColor = this.rightBottomColor;
        colorTheme.path = this.path;
        colorTheme.name = this.name;
        colorTheme.dialogBgColor = this.dialogBgColor;
        colorTheme.bottomPlayColor = this.bottomPlayColor;
        return colorTheme;
    }

    public int getLeftTopColor() {
        return this.leftTopColor;
    }

    /**
     * The solid fill of dialogs and panels, as the older screens ask for it.
     */
    @Override
    public int getBackgroundColor() {
        return this.dialogBgColor;
    }

    public String getTitle() {
        return "";
    }

    @Override
    public String getThemeName() {
        return this.name == null ? "" : this.name;
    }

    public void applyToView(ImageView imageView, int i) {
        // Takes the gradient from createBackground, rounds its corners to i pixels and passes it
        // with the view to d_2.showDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) createBackground();
        gradientDrawable.setCornerRadius(i);
        com.bumptech.glide.d_2.showDrawable(imageView, gradientDrawable);
    }

    @Override
    public Drawable createBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        int i = this.centerColor;
        int leftTop = this.leftTopColor;
        // A centerColor of 0 means no middle stop, giving a two-color gradient; any other value is
        // added as the middle color.
        if (i != 0) {
            gradientDrawable.setColors(new int[]{leftTop, i, this.rightBottomColor});
        } else {
            gradientDrawable.setColors(new int[]{leftTop, this.rightBottomColor});
        }
        return gradientDrawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only for the same runtime class with the same two corner colors; centerColor,
        // themeColor and the rest are ignored, matching how the lookup tables key on the corner
        // pair.
        return obj != null && getClass() == obj.getClass() && this.leftTopColor == ((ColorTheme) obj).leftTopColor && this.rightBottomColor == ((ColorTheme) obj).rightBottomColor;
    }

    @Override
    public int hashCode() {
        return (getClass().hashCode() * 31 + this.leftTopColor) * 31 + this.rightBottomColor;
    }

    @Override
    public Drawable createPlaceholder() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // createDefaultDrawable rounds this same fill to 12dp corners.
        gradientDrawable.setColor(this.dialogBgColor);
        return gradientDrawable;
    }

    @Override
    public Drawable createDefaultDrawable() {
        GradientDrawable gradientDrawable = (GradientDrawable) createPlaceholder();
        gradientDrawable.setCornerRadius(ViewUtils.dpToPx(ActivityTracker.getInstance().getApplication(), 12.0f));
        return gradientDrawable;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire format. ThemeCreator kind 0 reads the same sequence, so a new
        // field must go in at the same position in both places. alpha and blur are not written.
        parcel.writeInt(this.id);
        parcel.writeInt(this.leftTopColor);
        parcel.writeInt(this.centerColor);
        parcel.writeInt(this.rightBottomColor);
        parcel.writeInt(this.themeColor);
        parcel.writeInt(this.presetThemeColor);
        parcel.writeString(this.path);
        parcel.writeString(this.name);
        parcel.writeInt(this.dialogBgColor);
        parcel.writeInt(this.bottomPlayColor);
    }

    /**
     * Leaves alpha and blur at 0; ThemeCreator uses it and then sets both itself.
     */
    public ColorTheme(int i) {
    }
}
