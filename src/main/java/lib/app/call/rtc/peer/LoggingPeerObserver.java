/*
 * Supplies a PeerConnection.Observer whose callbacks all have empty bodies, so a subclass
 * overrides only the events it needs. It also builds a public tag string once in the constructor
 * from the runtime class's canonical name and a caller-supplied label.
 */
package lib.app.call.rtc.peer;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

/**
 * Empty {@link PeerConnection.Observer} that keeps a log tag made of the class name and the given tag.
 */
public  class LoggingPeerObserver implements PeerConnection.Observer {
    /**
     * Public and reassignable, and never read by this class, so its format matters only to the
     * code that uses it.
     */
    public String tag;
    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState s) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {

    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public void onRenegotiationNeeded() {

    }

    public LoggingPeerObserver(String logTag) {
        // getClass() is the runtime type, so a subclass puts its own name here. For an anonymous
        // or local subclass, getCanonicalName() returns null and the tag begins with "null".
        tag = getClass().getCanonicalName();
        // For example, new LoggingPeerObserver("caller") gives
        // "lib.app.call.rtc.peer.LoggingPeerObserver caller", and a null logTag is appended as
        // "null".
        tag = tag + " " + logTag;
    }



    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
    }
}
