/*
 * Parcelable saved state for a pager that carries the pager position and the adapter's own saved
 * state on top of the base state.
 */
package pager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.SavedStateCreator;

import androidx.customview.view.AbsSavedState;

public final class PagerSavedState extends AbsSavedState {
    /**
     * CREATOR is the field name the platform looks up to rebuild this class from a Parcel.
     */
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new SavedStateCreator(8);
    public int position;
    public Parcelable adapterState;

    public PagerSavedState(Parcelable superState) {
        super(superState);
    }

    public PagerSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader is replaced with this class's own loader so readParcelable can still
        // restore adapterState.
        if (loader == null) {
            loader = PagerSavedState.class.getClassLoader();
        }

        // Reads must follow the order of writeToParcel: base state, then position, then
        // adapterState. Changing the order on either side corrupts the restored values.
        this.position = in.readInt();
        this.adapterState = in.readParcelable(loader);
    }

    @Override
    public String toString() {
        return "FragmentPager.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " position=" + this.position + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.position);
        out.writeParcelable(this.adapterState, flags);
    }
}
