/*
 * Parcel creator shared by the app's saved view states; kind picks the state class it rebuilds:
 * 4 a drawer's, 7 a toggle button's, 8 and 9 a pager's.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.button.MaterialButtonSavedState;
import app.ui2.DrawerSavedState;
import pager.PagerSavedState;
import pager.SavedPagerState;

/**
 * Rebuilds one of four saved-state classes from a parcel, chosen by the kind fixed at
 * construction; createFromParcel and newArray switch on kind alike, so each creator yields one
 * class.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (kind) {
            case 4:
                return new DrawerSavedState(in, loader);
            case 7:
                return new MaterialButtonSavedState(in, loader);
            case 8:
                return new PagerSavedState(in, loader);
            // Any kind other than 4, 7 and 8 lands here, so an unlisted kind still rebuilds a
            // pager state instead of failing.
            default:
                return new SavedPagerState(in, loader);
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Passes a null loader to the two-argument form, so both entry points share one switch.
        return createFromParcel(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 4:
                return new DrawerSavedState[size];
            case 7:
                return new MaterialButtonSavedState[size];
            case 8:
                return new PagerSavedState[size];
            default:
                return new SavedPagerState[size];
        }
    }
}
