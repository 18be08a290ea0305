// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

public class RendererCommon {
    /**
     * No frames are rendered here, so no renderer events are ever raised.
     */
    public interface RendererEvents {
    }
}
