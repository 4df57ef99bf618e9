/*
 * Implementations are called with each Bundle passed in from the other side.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Receives a Bundle over binder.
 */
public interface BundleReceiver extends IInterface {
    void onBundleReceived(Bundle bundle);
}
