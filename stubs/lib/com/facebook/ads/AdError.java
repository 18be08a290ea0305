// Stand-in for Audience Network's com.facebook.ads.AdError: why a load failed.
package com.facebook.ads;

public class AdError {
    // What every load gets here: there is no ad network to fill it.
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public final int errorCode;
    public final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
