// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

/**
 * Knows one back and one front camera.
 */
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        // A fixed pair, where WebRTC lists the device's own cameras.
        return new String[] {"Camera 0, Facing back", "Camera 1, Facing front"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.endsWith("Facing front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName);
    }
}
