/*
 * No-op WebRTC SdpObserver meant for subclassing; its only state is the log tag, built in the
 * constructor from the runtime class and the caller's tag.
 */
package lib.app.call.rtc.peer;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Empty {@link SdpObserver} that keeps a log tag made of the class name and the given tag.
 */
public class SdpObserverAdapter implements SdpObserver {
    /**
     * Public and mutable. The constructor sets it once, as in LoggingPeerObserver.
     */
    public String tag;

    public SdpObserverAdapter(String logTag) {
        // getClass() gives the runtime subclass, so new SdpObserverAdapter("offer") is tagged
        // "lib.app.call.rtc.peer.SdpObserverAdapter offer"; an anonymous subclass has no canonical
        // name, and its tag begins with "null".
        tag = getClass().getCanonicalName();
        tag = tag + " " + logTag;
    }

    /**
     * Every callback does nothing, so a subclass overrides only the events it cares about.
     */
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
    }
}
