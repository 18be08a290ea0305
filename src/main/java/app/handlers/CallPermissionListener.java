/*
 * Bridges the Dexter multi-permission request of a call screen to LiveVideoCall: when the report
 * says every requested permission is granted, it calls the static setUpCall with the held call,
 * and any denial leaves the call untouched.
 */
package app.handlers;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import villa.livevideochat.randomcall.videocall.activity.LiveVideoCall;

public class CallPermissionListener implements MultiplePermissionsListener {
    public final LiveVideoCall call;

    public CallPermissionListener(LiveVideoCall liveVideoCall) {
        this.call = liveVideoCall;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // The call's media is set up only once camera and microphone are both granted.
        if (report.areAllPermissionsGranted()) {
            LiveVideoCall.setUpCall(this.call);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing the token lets Dexter go straight on to the system permission prompt, with no
        // rationale screen shown first.
        token.continuePermissionRequest();
    }
}
