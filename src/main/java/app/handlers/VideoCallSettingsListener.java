/*
 * Dialog button handler for VideoCallSpinActivity. It cancels the dialog, opens the system
 * app-details settings screen for this app's package, and shows a short toast asking the user to
 * grant all permissions.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import villa.livevideochat.randomcall.videocall.activity.VideoCallSpinActivity;

public class VideoCallSettingsListener implements DialogInterface.OnClickListener {
    public final VideoCallSpinActivity activity;

    public VideoCallSettingsListener(VideoCallSpinActivity videoCallSpinActivity) {
        this.activity = videoCallSpinActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // fromParts with a null fragment gives a URI of the form package:<name>, so the settings
        // screen shown is this app's own details page.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
        // The hint shows while settings opens.
        Toast.makeText(this.activity, "Go to Permissions & Grant All Permissions", Toast.LENGTH_SHORT).show();
    }
}
