/*
 * Sends two long counters, rx then tx, through the same Stub and Proxy pattern. Stub.asInterface
 * returns the local object in-process and a Proxy otherwise. onTransact reads the two longs and
 * calls onTraffic. Proxy writes the token and both values, makes a blocking call, and rethrows any
 * exception the other side reported. DefaultImpl discards updates.
 */
package unified.vpn.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface for notifying client about traffic usage.
 */
public interface RemoteTrafficListener extends IInterface {

    /**
     * This descriptor is used in attachInterface, enforceInterface, the token Proxy writes, and
     * the INTERFACE_TRANSACTION reply, so all of them agree.
     */
    String DESCRIPTOR = "unified.vpn.sdk.IRemoteTrafficListener";

    void onTraffic(long rx, long tx) throws RemoteException;

    abstract class Stub extends Binder implements RemoteTrafficListener {

        /**
         * This equals IBinder.FIRST_CALL_TRANSACTION, so the token check applies to it.
         */
        public static final int transactionCode = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteTrafficListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof RemoteTrafficListener ? (RemoteTrafficListener) iin
                        : new Proxy(obj);
            }
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Throws SecurityException when the caller wrote a different token.
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                // Replies with DESCRIPTOR so a caller can verify the interface.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case transactionCode:
                    // Java evaluates arguments left to right, so the first readLong is rx and the
                    // second is tx, matching Proxy's write order.
                    this.onTraffic(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements RemoteTrafficListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTraffic(long rx, long tx) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Swapping these two writes would silently exchange rx and tx on the receiving
                    // side.
                    data.writeLong(rx);
                    data.writeLong(tx);
                    // Flag 0 makes the call blocking. readException then rethrows an exception
                    // written by the receiver.
                    remote.transact(transactionCode, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool whether or not the transaction succeeded.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

    class DefaultImpl implements RemoteTrafficListener {

        @Override
        public void onTraffic(long rx, long tx) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            // A null binder means this instance can't be sent to another process.
            return null;
        }
    }
}
