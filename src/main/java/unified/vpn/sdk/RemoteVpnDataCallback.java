package unified.vpn.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binder interface for delivering a Bundle across processes. Both sides must use the same
 * DESCRIPTOR, because incoming calls are checked against it.
 */
public interface RemoteVpnDataCallback extends IInterface {
    String DESCRIPTOR = "unified.vpn.sdk.IRemoteVpnDataCallback";

    /**
     * Default implementation for IRemoteVpnDataCallback.
     */
    class DefaultImpl implements RemoteVpnDataCallback {
        @Override
        public void onDataReceived(android.os.Bundle data) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Has no backing binder, and onDataReceived ignores the data.
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements RemoteVpnDataCallback {

        /**
         * This is the only call code, so stubs and proxies on both sides must agree on it.
         */
        public static final int TRANSACTION_onDataReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an unified.vpn.sdk.IRemoteVpnDataCallback interface,
         * generating a proxy if needed.
         */
        public static RemoteVpnDataCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the local object is returned and calls are direct. Otherwise a
            // Proxy marshals them through transact.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteVpnDataCallback))) {
                return ((RemoteVpnDataCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION are answered without one.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                // Throws SecurityException when the token in the parcel differs from DESCRIPTOR.
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onDataReceived: {
                    android.os.Bundle bundle;
                    // Reads the presence flag written by writeNullableParcelable, so a null Bundle
                    // arrives as null.
                    bundle = (android.os.Bundle) ParcelUtils.readParcelable(data, android.os.Bundle.CREATOR);
                    this.onDataReceived(bundle);
                    // Writes no reply, matching the one-way call made by the proxy.
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements RemoteVpnDataCallback {
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDataReceived(final android.os.Bundle data) throws android.os.RemoteException {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(parcel, data, 0);
                    // FLAG_ONEWAY returns without waiting, so no reply parcel is passed and
                    // exceptions thrown by the receiving handler are not reported back.
                    remote.transact(TRANSACTION_onDataReceived, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is released even when transact
                    // throws.
                    parcel.recycle();
                }
            }
        }
    }

    class ParcelUtils {

        /**
         * Reads a {@link Parcelable} from parcel.
         *
         * @param parcel the {@link Parcel} to read the object from.
         * @param creator the {@link Parcelable.Creator} for the class.
         */
        @Nullable
        public static Object readParcelable(@NonNull Parcel parcel,
                                            @NonNull Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        /**
         * Writes a {@link Parcelable} to parcel.
         *
         * @param parcel the {@link Parcel} to write the object in.
         * @param value the object to write.
         * @param parcelableFlags used to determine how the value object is and should be written.
         */
        public static void writeParcelable(@NonNull Parcel parcel,
                                           @Nullable Parcelable value,
                                           int parcelableFlags) {
            writeNullableParcelable(parcel, value, parcelableFlags);
        }

        /**
         * Reads a {@link Parcelable} from a {@link Parcel}, either the {@link Parcelable}
         * written or {@code null}.
         *
         * @param parcel the {@link Parcel} to read the object from.
         * @param creator the {@link Parcelable.Creator} for the class.
         * @param <T> the type produced by the creator.
         */
        @SuppressWarnings("TypeParameterUnusedInFormals")
        @Nullable
        public static <T> T readNullableParcelable(@NonNull Parcel parcel,
                                                   @NonNull Parcelable.Creator<T> creator) {
            // Any non-zero flag means an object follows, and 0 means null. This matches the 1 or 0
            // written by writeNullableParcelable.
            boolean value = (parcel.readInt() != 0);

            return value ? creator.createFromParcel(parcel) : null;
        }

        /**
         * Writes a {@link Parcelable} to a {@link Parcel}, either the {@link Parcelable} object
         * or {@code null}.
         *
         * @param parcel the {@link Parcel} to write the object in.
         * @param value the object to write.
         * @param parcelableFlags used to determine how the value object is and should be written.
         * @param <T> must extend from {@link Parcelable}.
         */
        public static <T extends Parcelable> void writeNullableParcelable(@NonNull Parcel parcel,
                                                                          @Nullable T value,
                                                                          int parcelableFlags) {

            if (value != null) {
                // The flag must come before the object data so the reader knows whether to call
                // the creator.
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    void onDataReceived(android.os.Bundle data) throws android.os.RemoteException;
}
