/*
 * Rebuilds theme objects from a Parcel, with kind choosing the result. Kind 0 yields a ColorTheme
 * whose fields are read in the order ColorTheme.writeToParcel writes them. Any other kind yields
 * an ImageSource that reads only a path string, and newArray follows the same choice.
 */
package app.image.transform;

import android.os.Parcel;
import android.os.Parcelable;

public final class ThemeCreator implements Parcelable.Creator {
    public final int kind;

    public ThemeCreator(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // The int constructor skips the no-arg defaults, so alpha and blur are set here to
                // match them; neither value is in the parcel.
                ColorTheme colorTheme = new ColorTheme(0);
                colorTheme.alpha = -1728053248;
                colorTheme.blur = 0;
                colorTheme.id = parcel.readInt();
                colorTheme.leftTopColor = parcel.readInt();
                colorTheme.centerColor = parcel.readInt();
                colorTheme.rightBottomColor = parcel.readInt();
                colorTheme.themeColor = parcel.readInt();
                colorTheme.presetThemeColor = parcel.readInt();
                // Same order as ColorTheme.writeToParcel: path first, then name
                colorTheme.path = parcel.readString();
                colorTheme.name = parcel.readString();
                colorTheme.dialogBgColor = parcel.readInt();
                colorTheme.bottomPlayColor = parcel.readInt();
                return colorTheme;
            default:
                ImageSource imageSource = new ImageSource();
                imageSource.path = parcel.readString();
                return imageSource;
        }
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new ColorTheme[i];
            default:
                return new ImageSource[i];
        }
    }
}
