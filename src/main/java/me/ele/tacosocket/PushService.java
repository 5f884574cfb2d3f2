/*
 * Implements the receiving side of a Binder interface whose stub answers only the
 * interface-descriptor query, replying with its descriptor string; every other transaction code
 * goes to the default Binder handling. The constructor registers the stub under that same
 * descriptor.
 */
package me.ele.tacosocket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PushService extends IInterface {
    abstract class Stub extends Binder implements PushService {
        public Stub() {
            attachInterface(this, "me.ele.tacosocket.PushService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("me.ele.tacosocket.PushService");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
