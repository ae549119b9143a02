package com.google.android.gms.ads;

/**
 * Stand-in for an AdMob ad request (see AdView). It carries nothing: the stand-in loads no ad.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
