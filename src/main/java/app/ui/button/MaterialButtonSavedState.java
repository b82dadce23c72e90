/*
 * Carries a button's checked flag through view state saving: the flag is written as an int after
 * the superclass state and read back in the same order when restoring.
 */
package app.ui.button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.SavedStateCreator;

import androidx.customview.view.AbsSavedState;

public final class MaterialButtonSavedState extends AbsSavedState {

    public static final Parcelable.Creator<MaterialButtonSavedState> CREATOR = new SavedStateCreator(7);

    public boolean checked;

    public MaterialButtonSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public MaterialButtonSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        if (loader == null) {
            getClass().getClassLoader();
        }
        // Any value other than 1 restores as unchecked, and this read must stay after the
        // superclass read to match the write order.
        this.checked = in.readInt() == 1;
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.checked ? 1 : 0);
    }
}
