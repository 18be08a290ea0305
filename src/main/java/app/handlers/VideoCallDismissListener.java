/*
 * Dialog button handler for VideoCallSpinActivity that only cancels the dialog it belongs to; the
 * activity passed in is not kept.
 */
package app.handlers;

import android.content.DialogInterface;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class VideoCallDismissListener implements DialogInterface.OnClickListener {
    public VideoCallDismissListener(VideoCallSpinActivity videoCallSpinActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
