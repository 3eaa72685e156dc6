/*
 * Defines a binder interface with a single one-way call that delivers a Bundle of event data to
 * another process. Callers get a DaemonCallback from Stub.asInterface, which returns the local
 * object when the binder lives in the same process and otherwise wraps it in Proxy. Proxy writes
 * the interface token and the Bundle, and Stub.onTransact on the receiving side checks the token,
 * reads the Bundle back and calls onEvent. ParcelUtils frames each parcelable with a presence
 * flag, so writer and reader must both go through it.
 */
package unified.vpn.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface DaemonCallback extends IInterface {

    String DESCRIPTOR = "unified.vpn.sdk.DaemonCallback";

    /**
     * Does nothing on events and has no binder, so asBinder returns null.
     */
    public static class DefaultImpl implements DaemonCallback {
        @Override
        public void onEvent(Bundle bundle) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements DaemonCallback {
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION, so onTransact checks the interface token for it.
         */
        public static final int TRANSACTION_event = 1;

        public static class Proxy implements DaemonCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return DaemonCallback.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onEvent(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DaemonCallback.DESCRIPTOR);
                    // Goes after the token because the receiver reads the token first; a null
                    // bundle is sent as a 0 flag alone.
                    ParcelUtils.writeParcelable(data, bundle, 0);
                    // The call returns without waiting and gets no reply parcel.
                    this.remote.transact(TRANSACTION_event, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DaemonCallback.DESCRIPTOR);
        }

        public static DaemonCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(DaemonCallback.DESCRIPTOR);
            // A local object that is not a DaemonCallback also gets wrapped in a Proxy.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof DaemonCallback)) ? new Proxy(iBinder) : (DaemonCallback) iInterfaceQueryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface throws when the token differs, so a mismatched caller never reaches
            // onEvent.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DaemonCallback.DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DaemonCallback.DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_event) {
                return super.onTransact(code, data, reply, flags);
            }
            // A 0 flag in the parcel gives onEvent a null Bundle.
            onEvent((Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR));
            return true;
        }
    }

    public static class ParcelUtils {
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        public static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // Any nonzero flag means an object follows and is built by the creator; 0 returns null
            // and nothing further is read.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int i) {
            writeNullableParcelable(parcel, parcelable, i);
        }

        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T t, int i) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, i);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    void onEvent(Bundle bundle) throws RemoteException;
}
