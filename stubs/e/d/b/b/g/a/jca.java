// Stand-in for Play services' internal binder proxy base: makes request parcels and sends them to the remote binder.
package e.d.b.b.g.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class jca {
    private final IBinder remote;
    private final String descriptor;

    public jca(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** A new request parcel, headed by the interface token. */
    public Parcel a() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the parcel as transaction code and recycles it; a remote failure comes back as an exception. */
    public void b(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
