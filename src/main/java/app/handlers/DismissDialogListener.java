/*
 * Dialog button handler for StartFunctionActivity that only cancels the dialog it belongs to; the
 * activity passed in is not kept.
 */
package app.handlers;

import android.content.DialogInterface;

import villa.livevideochat.randomcall.videocall.activity.StartFunctionActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(StartFunctionActivity startFunctionActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
