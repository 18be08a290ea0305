// Stand-in for WebRTC (org.webrtc): the real library is native code for phones; this one has no camera, network or media engine.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;

/**
 * The capturer both camera enumerators make. It opens no camera; it records what it is asked.
 * A switch answers its handler on the callback thread (see PeerConnectionFactory).
 */
public class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    /**
     * Stand-in only: the camera in use, whether capture runs, the last requested format, and
     * whether it was disposed.
     */
    public volatile String cameraName;
    public volatile boolean capturing, disposed;
    public volatile int width, height, framerate;

    CameraCapturer(CameraEnumerator enumerator, String cameraName) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
    }

    /**
     * Only records the format and the flag; WebRTC opens the camera here and sends frames to the
     * observer given to initialize, which this one ignores.
     */
    @Override
    public void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        capturing = true;
    }

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
        stopCapture();
        disposed = true;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /**
     * Moves to the enumerator's next camera; without a running capture there is nothing to switch.
     */
    @Override
    public void switchCamera(final CameraSwitchHandler switchEventsHandler) {
        if (!capturing) {
            PeerConnectionFactory.CALLBACK_THREAD.execute(() -> switchEventsHandler.onCameraSwitchError("No capture is running."));
            return;
        }
        String[] names = enumerator.getDeviceNames();
        cameraName = names[(Arrays.asList(names).indexOf(cameraName) + 1) % names.length];
        final boolean front = enumerator.isFrontFacing(cameraName);
        PeerConnectionFactory.CALLBACK_THREAD.execute(() -> switchEventsHandler.onCameraSwitchDone(front));
    }
}
