/*
 * Declares a two-method Binder interface and a client-side proxy that forwards each call to a
 * remote service as a synchronous transaction. The proxy keeps the remote IBinder, writes the
 * service interface token and one argument into a pooled request Parcel, calls transact with a
 * fixed code, rethrows any remote exception through readException and turns the reply's int into a
 * boolean. Both Parcels are recycled in finally blocks, so they return to the pool even when
 * transact or readException throws.
 */
package c.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface b extends IInterface {
    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean h3(long value) throws RemoteException;

    abstract class a extends Binder implements b {
        public static final int b = 0;

        public static class a_2 implements b {
            /**
             * Remote endpoint given at construction; every call goes through it and asBinder
             * returns it.
             */
            public IBinder b;

            public a_2(IBinder remote) {
                this.b = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.b;
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder((ICustomTabsCallback.Stub) callback);
                    // Code 3 selects this method on the receiving side, and flags 0 make the call
                    // block until the reply arrives.
                    this.b.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean h3(long value) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(value);
                    // Same layout as newSession but with code 2; any non-zero reply int, such as 5
                    // or -1, gives true.
                    this.b.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
