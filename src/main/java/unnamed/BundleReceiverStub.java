/*
 * Binder stub that handles one transaction code. On FIRST_CALL_TRANSACTION it reads a Bundle from
 * the parcel, hands it to onBundleReceived and writes a no-exception reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends BinderStub implements BundleReceiver {

  public BundleReceiverStub() {
    super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    // Any other code returns false, so the transaction is reported as unhandled.
    if (code != FIRST_CALL_TRANSACTION) {
      return false;
    }
    onBundleReceived(ParcelHelper.readParcelable(data, Bundle.CREATOR));
    reply.writeNoException();
    return true;
  }

}
