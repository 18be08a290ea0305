/*
 * Dialog button handler for VideoCallSpinActivity: it sets the activity's searchActive flag to
 * false and then finishes the activity, whichever button index was pressed.
 */
package app.handlers;

import android.content.DialogInterface;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class CancelSpinListener implements DialogInterface.OnClickListener {
    public final VideoCallSpinActivity activity;

    public CancelSpinListener(VideoCallSpinActivity videoCallSpinActivity) {
        this.activity = videoCallSpinActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.searchActive = false;
        this.activity.finish();
    }
}
