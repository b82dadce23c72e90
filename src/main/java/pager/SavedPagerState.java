/*
 * Has the same parcel layout as PagerSavedState: base state, then pager position, then adapter
 * state. Its CREATOR is assigned in a static initializer.
 */
package pager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.SavedStateCreator;

import androidx.customview.view.AbsSavedState;

public final class SavedPagerState extends AbsSavedState {
    public static final Parcelable.Creator<SavedPagerState> CREATOR;
    public int position;
    public Parcelable adapterState;

    public SavedPagerState(Parcelable superState) {
        super(superState);
    }

    public SavedPagerState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // readParcelable needs a loader, so a null one is replaced by this class's own.
        if (loader == null) {
            loader = SavedPagerState.class.getClassLoader();
        }

        // Keep this order in step with writeToParcel below: position first, then adapterState.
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

    static {
        // The static block runs once when the class loads, so CREATOR is set before any Parcel is
        // read.
        CREATOR = new SavedStateCreator(9);
    }
}
