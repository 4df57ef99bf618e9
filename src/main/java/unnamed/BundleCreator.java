/*
 * Rebuilds a BundleWrapper from a safe-parcel stream by reading field headers up to the end given
 * by the object header, keeping the bundle from field 2 and skipping every other field.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field id 2 holds the bundle; anything else is skipped.
            if ((0xFFFF & header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
                continue;
            }
            // If field 2 appears more than once, the last bundle read wins; if it never appears,
            // the wrapper gets null.
            bundle = SafeParcelReader.createBundle(parcel, header);
        }
        // Checks that reading stopped exactly at the end reported by the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BundleWrapper(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BundleWrapper[size];
    }
}
