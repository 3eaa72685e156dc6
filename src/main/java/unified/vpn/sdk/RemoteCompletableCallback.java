/*
 * Defines a binder interface with two one-way calls that report the end of a remote operation:
 * onComplete with no data and onResult with an ErrorParcel. Stub.asInterface returns the local
 * object for an in-process binder and a Proxy otherwise. Proxy writes the interface token and any
 * payload, and Stub.onTransact checks the token and dispatches by transaction code. Both sides
 * must use the same DESCRIPTOR string and ParcelUtils framing, since the reader expects the token
 * first and a presence flag before the ErrorParcel.
 */
package unified.vpn.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface RemoteCompletableCallback extends IInterface {

    /**
     * This exact string is written as the token, checked on receipt, and returned for interface
     * queries.
     */
    String DESCRIPTOR = "unified.vpn.sdk.IRemoteCompletableCallback";

    /**
     * Ignores both calls and has no binder, so asBinder returns null.
     */
    public static class DefaultImpl implements RemoteCompletableCallback {
        @Override
        public void onComplete() throws RemoteException {
        }

        @Override
        public void onResult(ErrorParcel errorParcel) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements RemoteCompletableCallback {
        /**
         * Codes 1 and 2 both fall inside the call range that onTransact checks the token for.
         */
        public static final int TRANSACTION_complete = 1;
        public static final int TRANSACTION_result = 2;

        public static class Proxy implements RemoteCompletableCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return RemoteCompletableCallback.DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteCompletableCallback.DESCRIPTOR);
                    // There is no reply, and the caller does not wait.
                    this.remote.transact(TRANSACTION_complete, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onResult(ErrorParcel errorParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteCompletableCallback.DESCRIPTOR);
                    // A null errorParcel is sent as a lone 0 flag, which the receiver turns back
                    // into null.
                    ParcelUtils.writeParcelable(data, errorParcel, 0);
                    this.remote.transact(TRANSACTION_result, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCompletableCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object of another type also gets wrapped in a Proxy.
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof RemoteCompletableCallback)) ? new Proxy(iBinder) : (RemoteCompletableCallback) iInterfaceQueryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // A wrong token makes enforceInterface throw before any callback runs.
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Code 1 runs onComplete, code 2 reads the flagged ErrorParcel and runs onResult, and
            // any other code goes to Binder's default handling.
            if (code != TRANSACTION_complete) {
                if (code != TRANSACTION_result) {
                    return super.onTransact(code, data, reply, flags);
                }
                onResult((ErrorParcel) ParcelUtils.readParcelable(data, ErrorParcel.CREATOR));
                return true;
            }
            onComplete();
            return true;
        }
    }

    public static class ParcelUtils {
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        public static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // Any nonzero flag means an object follows and is built by the creator; 0 returns null
            // without reading further.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int i) {
            writeNullableParcelable(parcel, parcelable, i);
        }

        /**
         * Writes 1 and then the object, or just 0 for null; readNullableParcelable undoes exactly
         * this layout.
         */
        public static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T t, int i) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, i);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    void onComplete() throws RemoteException;

    void onResult(ErrorParcel errorParcel) throws RemoteException;
}
