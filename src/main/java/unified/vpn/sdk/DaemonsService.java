/*
 * Binder IPC contract for a single remote call, start, which carries an int code, an optional
 * Bundle and a DaemonCallback. A caller wraps an IBinder with Stub.asInterface and gets either the
 * local object or a Proxy. The Proxy writes the interface token, the code, a flag-prefixed Bundle
 * and the callback's binder into a Parcel and transacts. On the receiving side Stub.onTransact
 * checks the token, reads the same fields back in the same order and calls start. ParcelHelper
 * holds the presence-flag encoding that both sides must share.
 */
package unified.vpn.sdk;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface DaemonsService extends IInterface {
    /**
     * No-op implementation.
     */
    class EmptyImpl implements DaemonsService {
        @Override
        public void start(int code, Bundle bundle, DaemonCallback daemonCallback) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Returns null because no Binder object backs this implementation.
            return null;
        }
    }

    abstract class Stub extends android.os.Binder implements DaemonsService {
        /**
         * The code the Proxy sends and onTransact matches, so both sides must use the same value.
         */
        public static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION);

        public static class Proxy implements DaemonsService {
            /**
             * Binder of the other side; every call is forwarded to it through transact.
             */
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void start(int code, Bundle bundle, DaemonCallback daemonCallback) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block
                // even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // onTransact checks this token with enforceInterface before reading any field.
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeInt(code);
                    // Writes an int flag (1 if present, 0 if null) and then the Bundle, the layout
                    // that readNullable expects.
                    ParcelHelper.writeNullable(data, bundle, 0);
                    data.writeStrongInterface(daemonCallback);

                    // Flags 0 makes this a two-way call that blocks until the other side has
                    // written its reply.
                    remote.transact(Stub.TRANSACTION_start, data, reply, 0);
                    // Rethrows on this side any exception that the remote side recorded in the
                    // reply; after a normal return, onTransact records none.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }
        }

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object, so asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        public static DaemonsService asInterface(android.os.IBinder iBinder) {
            if (null == iBinder) {
                return null;
            }
            // A non-null result means the service lives in this process and is called directly,
            // without parceling; otherwise calls go through a Proxy.
            android.os.IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if ((null != iInterface) && (iInterface instanceof DaemonsService)) {
                return (DaemonsService) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only user transaction codes carry a token; system codes such as
            // INTERFACE_TRANSACTION fall outside this range and skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_start:
                    // Arguments are read in the order the Proxy wrote them (int, flagged Bundle,
                    // binder); reordering either side shifts every later field.
                    start(
                            data.readInt(),
                            (Bundle) ParcelHelper.readNullable(data, Bundle.CREATOR),
                            DaemonCallback.Stub.asInterface(data.readStrongBinder())
                    );
                    reply.writeNoException();
                    return true;
                // Answers a request for the interface name with DESCRIPTOR.
                case android.os.IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Codes not handled here go to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    class ParcelHelper {
        public static <T> T readFromParcel(
                final android.os.Parcel parcel,
                final android.os.Parcelable.Creator<T> creator
        ) {
            // Reads the presence flag first; for example a flag of 1 makes the creator read the
            // object that follows, while 0 returns null and consumes nothing more.
            final int value = parcel.readInt();
            if ((0 != value)) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static <T extends android.os.Parcelable> void writeParcelable(
                final android.os.Parcel parcel,
                final T param,
                final int flags
        ) {
            if (null != param) {
                // A present value is written as 1 followed by its own fields; a null value is
                // written as a lone 0.
                parcel.writeInt(1);
                param.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }

        public static void writeNullable(
                final android.os.Parcel parcel,
                final android.os.Parcelable param,
                final int flags
        ) {
            writeParcelable(parcel, param, flags);
        }

        /**
         * Takes a raw Creator and returns Object, so the caller must cast the result, as
         * onTransact does for Bundle.
         */
        public static Object readNullable(
                final android.os.Parcel parcel,
                final android.os.Parcelable.Creator creator
        ) {
            return readFromParcel(parcel, creator);
        }
    }

    /**
     * Used both as the token written in every call and as the key for the same-process lookup in
     * asInterface.
     */
    String DESCRIPTOR = "unified.vpn.sdk.IDaemonsService";

    void start(int code, Bundle extras, DaemonCallback daemonCallback) throws RemoteException;
}
