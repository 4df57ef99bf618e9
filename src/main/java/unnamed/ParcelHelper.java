/*
 * Reads optional parcelables that were written after an int presence flag.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {

    /**
     * Reads a parcelable written behind a presence flag: a flag of 0 stands for null.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag is consumed in both cases, so the parcel always moves past it.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
