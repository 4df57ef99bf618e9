/*
 * Subclasses pass a descriptor and implement dispatchTransaction. The constructor registers the
 * stub under that descriptor, so queryLocalInterface finds it within the same process.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The receiving end of a binder interface. Calls must carry the interface's descriptor; each
 * one is handed to dispatchTransaction.
 */
public abstract class BinderStub extends Binder implements IInterface {
    public final String descriptor;

    public BinderStub(String descriptor) {
        this.descriptor = descriptor;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The system's own codes lie above the call codes and go to Binder first.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface reads the descriptor the caller wrote first and throws
            // SecurityException on a mismatch; after it, data is positioned at the arguments.
            data.enforceInterface(descriptor);
        }
        // A system code that Binder did not handle still reaches dispatchTransaction.
        return dispatchTransaction(code, data, reply, flags);
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
