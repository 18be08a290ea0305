/*
 * Callback the interstitial flow runs so the caller can continue.
 */
package app.ads;

public interface AdCallback {

    void onAdFinished();

}
