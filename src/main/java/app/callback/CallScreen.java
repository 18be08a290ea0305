/*
 * SignalingClient holds this as spinListener, and OfferHandler casts it to VideoCallSpinActivity,
 * so only that class works here.
 */
package app.callback;

public interface CallScreen {
    // marker interface for spin activity callbacks
}
