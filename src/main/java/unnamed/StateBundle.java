/*
 * Parcelable wrapper around a single Bundle, written and read with the Parcel bundle methods and
 * created through a shared ParcelCreator.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class StateBundle implements Parcelable {

    public static final Parcelable.Creator<StateBundle> CREATOR = new ParcelCreator(1);
    public final Bundle bundle;

    public StateBundle(Parcel parcel, ClassLoader classLoader) {
        Bundle bundle = parcel.readBundle();
        this.bundle = bundle;
        // The class loader is applied only when both it and the read bundle are non-null; a null
        // bundle is stored unchanged.
        if (classLoader == null || bundle == null) {
            return;
        }
        bundle.setClassLoader(classLoader);
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeBundle(this.bundle);
    }
}
