package com.google.android.gms.internal.f;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Google Play services event handler interface that ij.java implements:
 * a() asks the remote side for its id, a(String, String, Bundle, long) hands it one event.
 */
public interface ii extends IInterface {
    int a() throws RemoteException;

    void a(String first, String second, Bundle bundle, long number) throws RemoteException;
}
