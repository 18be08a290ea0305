// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

public class VideoSource {
    /**
     * Unlike the library's, this observer has an empty body and feeds no frames into a native
     * source.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /**
     * Holds nothing here to free.
     */
    public void dispose() {
    }
}
