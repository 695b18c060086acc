/*
 * Saves a checked flag in a Parcel after the view's parent state, so the flag can be restored
 * along with that state.
 */
package app.ui.material;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import parcel.StateCreator;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new StateCreator(7);
    public boolean checked;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            getClass().getClassLoader();
        }
        // Read after the superclass has consumed the parent state, matching the write order below;
        // any value other than 1 reads as false.
        this.checked = parcel.readInt() == 1;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(getSuperState(), i);
        // Written after the parent state, so the Parcel constructor reads both back in the same
        // order.
        parcel.writeInt(this.checked ? 1 : 0);
    }

    /**
     * Used when saving state; checked stays false until it is set.
     */
    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
