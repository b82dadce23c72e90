/*
 * Colour theme made of plain int colours plus a name, picture path and style id; PictureColorTheme
 * and DarkTheme extend it. The light and dark queries depend only on whether primaryColor is
 * exactly opaque white. Each getter for a drawable builds a new drawable from the fields.
 * copyForType copies the fields into a new object whose class depends on the requested type.
 * Parceling writes and reads the fields in one fixed order, which both sides must keep.
 */
package com.prisario.music.model.theme;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.file.ImageLoader;

import com.lb.library.AppActivityTracker;

import util.DensityUtils;

import skin.ThemeColorBase;

public class DefaultColorTheme extends ThemeColorBase implements Parcelable {
    @Override
    public int getType() {
        return 1;
    }

    public int getMainColor() {
        return primaryColor;
    }

    @Override
    public boolean isWhitePrimary() {
        // Exact comparison: a primary colour close to white still counts as not white.
        return primaryColor == 0xFFFFFFFF;
    }

    @Override
    public boolean isLightTheme() {
        return primaryColor == 0xFFFFFFFF;
    }

    @Override
    public boolean isTextDark() {
        return primaryColor == 0xFFFFFFFF;
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    @Override
    public boolean prepare(Context context) {
        return true;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(backgroundColor);
        return backgroundDrawable;
    }

    @Override
    public Drawable getGradientDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        // A gradientColor2 of 0 means it is unused, giving a two-stop gradient from primaryColor
        // to gradientColor3, top-left to bottom-right.
        if (gradientColor2 != 0) {
            gradientDrawable.setColors(new int[]{primaryColor, gradientColor2, gradientColor3});
        } else {
            gradientDrawable.setColors(new int[]{primaryColor, gradientColor3});
        }
        return gradientDrawable;
    }

    @Override
    public boolean isColorful() {
        return primaryColor != 0xFFFFFFFF;
    }

    @Override
    public boolean isLightBackground() {
        return primaryColor == 0xFFFFFFFF;
    }

    public Drawable getPanelDrawable() {
        return getGradientDrawable();
    }


    protected int surfaceColor;
    protected int primaryColor;
    protected int gradientColor2;
    protected int gradientColor3;
    protected int textColor;
    protected int accentColor;
    protected int styleId;
    protected String themeName;
    protected String picturePath;
    protected int backgroundColor;
    /**
     * The shadow fields are not parceled by this class; PictureColorTheme parcels them and uses
     * shadowOffset as the blur amount for its picture.
     */
    protected int shadowColor = 0x99000000;
    protected int shadowOffset = 0;

    public int getGradientColor2() {
        return gradientColor2;
    }

    @Override
    public int getAccentColor() {
        // An accent colour of 0 falls back to the text colour.
        return accentColor == 0 ? getTextColor() : accentColor;
    }

    public String getPicturePath() {
        // Returns the empty string at this level; PictureColorTheme returns the stored
        // picturePath.
        return "";
    }

    @Override
    public Drawable getPopupBackground() {
        return AppActivityTracker.getInstance().getApplication().getResources().getDrawable(R.drawable.popup_bg);
    }

    @Override
    public Drawable getRoundedBackground() {
        // The cast holds because this class's getBackgroundDrawable returns a GradientDrawable;
        // the subclasses override both methods. The corner radius is 12 dp turned to pixels.
        GradientDrawable gradientDrawable = (GradientDrawable) getBackgroundDrawable();
        Application application = AppActivityTracker.getInstance().getApplication();
        gradientDrawable.setCornerRadius(DensityUtils.dp(application, 12));
        return gradientDrawable;
    }

    @Override
    public int getOverlayColor() {
        return isLightBackground() ? 0x33000000 : 0x33ffffff;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public int getDividerColor() {
        return isLightBackground() ? 0x8A000000 : 0x66FFFFFF;
    }

    /**
     * Type 99 yields a DarkTheme and also copies the shadow fields. Any other type yields a plain
     * DefaultColorTheme, whose shadow fields keep their defaults. Bitmaps are not part of this
     * class.
     */
    public DefaultColorTheme copyForType(int type, boolean force) {
        DefaultColorTheme theme;
        if (type == 99) {
            theme = new DarkTheme();
            theme.shadowColor = shadowColor;
            theme.shadowOffset = shadowOffset;
        } else {
            theme = new DefaultColorTheme();
        }

        theme.surfaceColor = surfaceColor;
        theme.textColor = textColor;
        theme.accentColor = accentColor;
        theme.primaryColor = primaryColor;
        theme.gradientColor2 = gradientColor2;
        theme.gradientColor3 = gradientColor3;
        theme.picturePath = picturePath;
        theme.themeName = themeName;
        theme.backgroundColor = backgroundColor;
        theme.styleId = styleId;
        return theme;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setGradientColor2(int gradientColor2) {
        this.gradientColor2 = gradientColor2;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getSurfaceColor() {
        return surfaceColor;
    }

    public void setSurfaceColor(int surfaceColor) {
        this.surfaceColor = surfaceColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getGradientColor3() {
        return gradientColor3;
    }

    public Object getImageSource(int type) {
        // Returns the gradient drawable whatever type is passed.
        return getGradientDrawable();
    }

    public void setCornerImage(ImageView imageView, int radius) {
        GradientDrawable gradientDrawable = (GradientDrawable) getGradientDrawable();
        // The radius is passed to setCornerRadius unchanged, so it is in pixels.
        gradientDrawable.setCornerRadius(radius);
        ImageLoader.setImageDrawableSafely(imageView, gradientDrawable);
    }

    public void setGradientColor3(int gradientColor3) {
        this.gradientColor3 = gradientColor3;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public DefaultColorTheme() {

    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a DefaultColorTheme never equals a subclass instance;
        // only primaryColor and gradientColor3 are compared.
        if (o == null || getClass() != o.getClass()) return false;
        DefaultColorTheme that = (DefaultColorTheme) o;
        if (primaryColor != that.primaryColor) return false;
        if (gradientColor3 != that.gradientColor3) return false;
        return true;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; picturePath and
        // themeName may be null since Parcel strings allow it.
        dest.writeInt(this.surfaceColor);
        dest.writeInt(this.primaryColor);
        dest.writeInt(this.gradientColor2);
        dest.writeInt(this.gradientColor3);
        dest.writeInt(this.textColor);
        dest.writeInt(this.accentColor);
        dest.writeString(this.picturePath);
        dest.writeString(this.themeName);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.styleId);
    }

    protected DefaultColorTheme(Parcel in) {
        this.surfaceColor = in.readInt();
        this.primaryColor = in.readInt();
        this.gradientColor2 = in.readInt();
        this.gradientColor3 = in.readInt();
        this.textColor = in.readInt();
        this.accentColor = in.readInt();
        this.picturePath = in.readString();
        this.themeName = in.readString();
        this.backgroundColor = in.readInt();
        this.styleId = in.readInt();
    }

    /**
     * Rebuilds a DefaultColorTheme through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DefaultColorTheme> CREATOR = new Parcelable.Creator<DefaultColorTheme>() {
        @Override
        public DefaultColorTheme createFromParcel(Parcel source) {
            return new DefaultColorTheme(source);
        }

        @Override
        public DefaultColorTheme[] newArray(int size) {
            return new DefaultColorTheme[size];
        }
    };
}
