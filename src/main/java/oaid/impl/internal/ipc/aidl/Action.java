/*
 * Defines a Binder interface for a remote identifier service. asInterface wraps an IBinder, and
 * Proxy.getOpenId writes three strings into a transaction and reads back one string.
 */
package oaid.impl.internal.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Action extends IInterface {
    abstract class Stub extends Binder implements Action {
        public static Action asInterface(IBinder btd) {
            if (btd == null) {
                return null;
            }
            // A binder in this process that already implements Action is used directly; any other
            // binder is wrapped in a Proxy.
            IInterface iin = btd.queryLocalInterface("com.heytap.openid.IOpenID");
            return (iin != null && iin instanceof Action) ? (Action) iin : new Proxy(btd);
        }

        public static class Proxy implements Action {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getOpenId(String pkgName, String baidAllList, String brand) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    _data.writeString(pkgName);
                    _data.writeString(baidAllList);
                    _data.writeString(brand);
                    // Code 1 with flags 0 makes a blocking two-way call, so the remote side must
                    // read the token and strings in this order.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
