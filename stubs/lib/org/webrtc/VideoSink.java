// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

/**
 * Where a video track's frames go. No frames are made here, so it declares no onFrame.
 */
public interface VideoSink {
}
