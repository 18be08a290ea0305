/*
 * After a camera switch on a LiveVideoCall, mirrors the local preview only when the front camera
 * is active; switch errors are ignored.
 */
package app.handlers;

import org.webrtc.CameraVideoCapturer;

import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;

public class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler {
    public final LiveVideoCall call;

    public CameraSwitchListener(LiveVideoCall liveVideoCall) {
        this.call = liveVideoCall;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        this.call.localRenderer.setMirror(isFrontCamera);
    }

    @Override
    public void onCameraSwitchError(String errorDescription) {
    }
}
