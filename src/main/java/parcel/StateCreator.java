/*
 * Rebuilds a SavedState from a Parcel when the platform restores state. Both createFromParcel
 * forms hand the parcel to SavedState's constructor, and the one-argument form passes a null class
 * loader.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.material.SavedState;

// Parcel creator of saved states; kind 7 makes app.ui.material.SavedState.
public final class StateCreator implements Parcelable.ClassLoaderCreator<SavedState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SavedState(parcel, classLoader);
    }

    @Override
    public SavedState createFromParcel(Parcel parcel) {
        return new SavedState(parcel, null);
    }

    @Override
    public SavedState[] newArray(int size) {
        // Returns an array of nulls of the requested size, which the platform fills when it reads
        // a Parcelable array.
        return new SavedState[size];
    }
}
