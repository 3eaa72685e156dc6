/*
 * Passes one message string to a listener over Binder, possibly in another process. Stub is the
 * receiving side: asInterface returns the local object when the binder lives in this process and
 * otherwise wraps the binder in a Proxy, and onTransact unpacks transaction 1 into onMessage.
 * Proxy is the sending side: it writes the interface token and the string, then transacts.
 * DefaultImpl ignores messages.
 */
package unified.vpn.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteServerMessageListener extends IInterface {
    /**
     * Stub and Proxy repeat this text as literals. Every copy must match, or enforceInterface
     * rejects the call.
     */
    String DESCRIPTOR = "unified.vpn.sdk.IRemoteServerMessageListener";

    void onMessage(String message) throws RemoteException;

    abstract class Stub extends Binder implements RemoteServerMessageListener {
        /**
         * This equals IBinder.FIRST_CALL_TRANSACTION, so calls with this code go through the
         * interface-token check.
         */
        public static final int transactionCode = 1;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object in-process, so local
            // calls skip parceling.
            this.attachInterface(this, "unified.vpn.sdk.IRemoteServerMessageListener");
        }

        public static RemoteServerMessageListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("unified.vpn.sdk.IRemoteServerMessageListener");
                return iin != null && iin instanceof RemoteServerMessageListener ? (RemoteServerMessageListener) iin
                        : new Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are exempt. A wrong token makes enforceInterface throw
            // SecurityException.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("unified.vpn.sdk.IRemoteServerMessageListener");
            }

            switch (code) {
                // Replies with the descriptor so a caller can confirm which interface it reached.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("unified.vpn.sdk.IRemoteServerMessageListener");
                    return true;
                case RemoteServerMessageListener.Stub.transactionCode:
                    // The read order must match the order in which Proxy.onMessage writes.
                    String message = data.readString();
                    this.onMessage(message);
                    // Marks success, so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements RemoteServerMessageListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return "unified.vpn.sdk.IRemoteServerMessageListener";
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onMessage(String message) throws RemoteException {
                // The Parcels come from a pool and are recycled in finally, so they go back even
                // when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("unified.vpn.sdk.IRemoteServerMessageListener");
                    data.writeString(message);
                    // Flags 0 make the call blocking, so readException rethrows any exception the
                    // receiving side reported.
                    this.remote.transact(Stub.transactionCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class DefaultImpl implements RemoteServerMessageListener {
        public void onMessage(String message) throws RemoteException {
        }

        public IBinder asBinder() {
            // Returns null, so this instance has no binder to hand to another process.
            return null;
        }
    }
}
