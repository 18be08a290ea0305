// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

import android.content.Context;
import android.os.Build;

/**
 * Knows one back camera ("0") and one front camera ("1").
 */
public class Camera2Enumerator implements CameraEnumerator {
    public Camera2Enumerator(Context context) {
    }

    /**
     * Checks only the API level; WebRTC's also rejects cameras of the legacy hardware level.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public String[] getDeviceNames() {
        return new String[] {"0", "1"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return "1".equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName);
    }
}
