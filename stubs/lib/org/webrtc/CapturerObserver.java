// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

/**
 * Where a capturer's frames go. No frames are captured here, so it declares nothing.
 */
public interface CapturerObserver {
}
