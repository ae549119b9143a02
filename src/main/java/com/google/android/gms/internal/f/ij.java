/*
 * Wraps an IBinder under the event handler proxy interface descriptor; each method writes its
 * arguments into a Parcel in a fixed order and uses its own transaction code, 2 for the int query
 * and 1 for the event call.
 */
package com.google.android.gms.internal.f;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ij extends a_2 implements ii {
    ij(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final int a() throws RemoteException {
        Parcel reply = a(2, h_());
        int readInt = reply.readInt();
        // The reply is recycled right after its int is read, so nothing may read it afterwards.
        reply.recycle();
        return readInt;
    }

    @Override
    public final void a(String first, String second, Bundle bundle, long number) throws RemoteException {
        Parcel data = h_();
        data.writeString(first);
        data.writeString(second);
        as.a(data, bundle);
        data.writeLong(number);
        b(1, data);
    }
}
