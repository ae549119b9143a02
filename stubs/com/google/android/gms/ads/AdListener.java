package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad callbacks (see AdView): a() is the loaded callback under the name the
 * callers override; onAdFailedToLoad gets the error code.
 */
public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
