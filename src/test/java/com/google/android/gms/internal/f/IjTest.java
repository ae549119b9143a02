/*
 * Checks the parcels that ij's calls produce, by handing it a Binder that decodes each transaction
 * the way the receiving side would and records what it read. The assertions fix the transaction
 * codes, the argument order and layout, and the value read back from the reply.
 */
package com.google.android.gms.internal.f;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IjTest {

    private static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IEventHandlerProxy";

    /** Reads each request as the remote side does and answers id requests with 42. */
    static class RecordingBinder extends Binder {
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Checks the interface token the caller wrote first and consumes it, so the argument
            // reads after it line up.
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                String origin = data.readString();
                String name = data.readString();
                // An int flag comes before the Bundle: nonzero means a parcelled Bundle follows,
                // zero means null, which the second call records as "null".
                Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                long timestamp = data.readLong();
                // Code, origin, name, Bundle item and timestamp are joined into one string, so one
                // equality checks both the order and the values.
                calls.add(code + " " + origin + " " + name + " "
                        + (params == null ? "null" : params.getString("item")) + " " + timestamp);
                reply.writeNoException();
            } else {
                calls.add(String.valueOf(code));
                reply.writeNoException();
                // The no-exception marker must come before the int, because the caller reads the
                // marker before the result; 42 is the id the test expects.
                reply.writeInt(42);
            }
            return true;
        }
    }

    @Test
    public void bothCallsReachTheBinderWithTheirArgumentsInOrder() throws Exception {
        RecordingBinder binder = new RecordingBinder();
        ij proxy = new ij(binder);
        Bundle params = new Bundle();
        params.putString("item", "receta");

        // Two code-1 calls with and without a Bundle, then the call expected as code 2, must be
        // recorded in this order.
        proxy.a("app", "guardar", params, 1234567890123L);
        proxy.a("app", "abrir", null, 7L);
        int id = proxy.a();

        assertEquals(42, id);
        assertEquals(3, binder.calls.size());
        assertEquals("1 app guardar receta 1234567890123", binder.calls.get(0));
        assertEquals("1 app abrir null 7", binder.calls.get(1));
        assertEquals("2", binder.calls.get(2));
    }
}
