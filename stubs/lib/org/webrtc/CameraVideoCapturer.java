// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    /**
     * No camera events are ever raised here.
     */
    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
