/*
 * Parcelable saved state for a drawer container that records, on top of the superclass state, the
 * open gravity and a lock mode for each side.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.SavedStateCreator;

import androidx.customview.view.AbsSavedState;

public final class DrawerSavedState extends AbsSavedState {
    public static final Parcelable.Creator<DrawerSavedState> CREATOR = new SavedStateCreator(4);
    public int lockModeBottom;
    public int lockModeEnd;
    public int lockModeStart;
    public int lockModeTop;
    public int openGravity = 0;

    /**
     * Reads the fields after the superclass state and in exactly the order writeToParcel writes
     * them; reordering either side would shift every value.
     */
    public DrawerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.openGravity = parcel.readInt();
        this.lockModeStart = parcel.readInt();
        this.lockModeEnd = parcel.readInt();
        this.lockModeBottom = parcel.readInt();
        this.lockModeTop = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.openGravity);
        parcel.writeInt(this.lockModeStart);
        parcel.writeInt(this.lockModeEnd);
        parcel.writeInt(this.lockModeBottom);
        parcel.writeInt(this.lockModeTop);
    }

    /**
     * Wraps the parent's saved state; openGravity and all four lock modes stay 0 until they are
     * set.
     */
    public DrawerSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
