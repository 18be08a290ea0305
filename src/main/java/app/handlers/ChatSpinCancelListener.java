/*
 * Dialog button handler for ChatSpinActivity: it sets the activity's awaitingMatch flag to false
 * and then finishes the activity, whatever button was pressed.
 */
package app.handlers;

import android.content.DialogInterface;

import villa.livevideochat.randomcall.videocall.activity.ChatSpinActivity;

public class ChatSpinCancelListener implements DialogInterface.OnClickListener {
    public final ChatSpinActivity activity;

    public ChatSpinCancelListener(ChatSpinActivity chatSpinActivity) {
        this.activity = chatSpinActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.awaitingMatch = false;
        this.activity.finish();
    }
}
