/*
 * Wraps a Bundle so it can be passed as a safe-parcel object, iterated by key and read with typed
 * getters. Writing stores a copy of the bundle as field 2, and CREATOR gives the platform a way to
 * rebuild instances from a Parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Iterator;

public final class BundleWrapper extends AbstractSafeParcelable implements Iterable<String> {

    public static final Parcelable.Creator<BundleWrapper> CREATOR = new BundleCreator();

    public final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Object getObject(String key) {
        return bundle.get(key);
    }

    /**
     * Returns a new Bundle built from the wrapped one, so adding or removing keys in the result
     * leaves the wrapper unchanged.
     */
    public final Bundle toBundle() {
        return new Bundle(bundle);
    }

    @Override
    public final Iterator<String> iterator() {
        return new BundleKeyIterator(this);
    }

    /**
     * Bundle.getLong gives 0 for a missing key, so this returns a boxed 0 rather than null;
     * getDouble behaves the same way with 0.0.
     */
    public final Long getLong(String key) {
        return Long.valueOf(bundle.getLong(key));
    }

    public final Double getDouble(String key) {
        return Double.valueOf(bundle.getDouble(key));
    }

    /**
     * Unlike the numeric getters, this yields null for a missing key.
     */
    public final String getString(String key) {
        return bundle.getString(key);
    }

    @Override
    public final String toString() {
        return bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        // Writes a copy of the bundle as field 2 between the object header and its end.
        SafeParcelWriter.writeBundle(out, 2, toBundle(), false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}
