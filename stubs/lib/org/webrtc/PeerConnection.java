// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps its descriptions and candidates and makes its own SDP text (one media section per local
 * track). Every callback comes later on the callback thread (see PeerConnectionFactory), and none
 * after close(): setLocalDescription is followed by one host candidate per media section, and once
 * both descriptions are set the observer gets onAddStream (one video track) and then ICE CONNECTED.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";

            private Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.singletonList(url), username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final AtomicLong SESSION_IDS = new AtomicLong();

    private final Observer observer;
    private final long sessionId = SESSION_IDS.incrementAndGet();
    private final List<MediaStream> localStreams = new ArrayList<>();
    /**
     * Stand-in only: the remote candidates given to addIceCandidate, in order.
     */
    public final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();
    private volatile SessionDescription localDescription, remoteDescription;
    private volatile boolean connected, closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    /**
     * Builds the offer from the local tracks added so far and ignores the constraints, where
     * WebRTC negotiates codecs and transports; with no stream added, the offer has no media
     * section.
     */
    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, makeSdp("actpass"));
        deliver(() -> sdpObserver.onCreateSuccess(offer));
    }

    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            deliver(() -> sdpObserver.onCreateFailure("An answer needs a remote offer"));
            return;
        }
        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, makeSdp("active"));
        deliver(() -> sdpObserver.onCreateSuccess(answer));
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        deliver(sdpObserver::onSetSuccess);
        String[] sections = sdp.description.split("\r\nm=");
        for (int i = 1; i < sections.length; i++) {
            IceCandidate candidate = new IceCandidate(String.valueOf(i - 1), i - 1,
                    "candidate:" + i + " 1 udp 2122260223 127.0.0.1 " + (50000 + i) + " typ host generation 0");
            deliver(() -> observer.onIceCandidate(candidate));
        }
        connectWhenReady();
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        deliver(sdpObserver::onSetSuccess);
        connectWhenReady();
    }

    /**
     * Only records the candidate and always answers true, even before a remote description is set,
     * where WebRTC refuses it.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteCandidates.add(candidate);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Only silences callbacks still queued or yet to come and frees nothing, where WebRTC releases
     * the connection's transports.
     */
    public void close() {
        closed = true;
    }

    private void connectWhenReady() {
        if (connected || localDescription == null || remoteDescription == null) {
            return;
        }
        connected = true;
        // The remote stream always holds one video track, whatever the remote description says,
        // and no signaling or gathering change is ever reported, unlike WebRTC.
        MediaStream remoteStream = new MediaStream("remote");
        remoteStream.addTrack(new VideoTrack("remote_video"));
        deliver(() -> observer.onAddStream(remoteStream));
        deliver(() -> observer.onIceConnectionChange(IceConnectionState.CONNECTED));
    }

    private String makeSdp(String setup) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                appendSection(sdp, "audio", 111, "opus/48000/2", mid++, setup, stream.getId(), track.id());
            }
            for (VideoTrack track : stream.videoTracks) {
                appendSection(sdp, "video", 96, "VP8/90000", mid++, setup, stream.getId(), track.id());
            }
        }
        return sdp.toString();
    }

    private static void appendSection(StringBuilder sdp, String kind, int payloadType, String codec, int mid,
                                      String setup, String streamId, String trackId) {
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payloadType)
                .append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid).append("\r\na=setup:").append(setup)
                .append("\r\na=sendrecv\r\na=msid:").append(streamId).append(' ').append(trackId)
                .append("\r\na=rtpmap:").append(payloadType).append(' ').append(codec).append("\r\n");
    }

    private void deliver(Runnable callback) {
        PeerConnectionFactory.CALLBACK_THREAD.execute(() -> {
            if (!closed) {
                callback.run();
            }
        });
    }
}
