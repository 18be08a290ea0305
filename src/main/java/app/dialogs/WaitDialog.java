/*
 * Shows a dialog with no title bar, using the userwait layout; the interstitial flow displays it
 * non-cancelable during the ad delay.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import villa.livevideochat.randomcall.videocall.R;

public class WaitDialog {

    public WaitDialog (final WaitDialogBuilder holder) {

    }

    public static class WaitDialogBuilder {
        public Activity activity;
        public boolean cancelable;

        public WaitDialogBuilder(Activity activity){
            this.activity = activity;
        }


        public WaitDialog show() {

            // The static field is shared by all builders, so dismiss() acts on the most recently
            // shown wait dialog.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.userwait);
            dialog.show();
            return new WaitDialog(this);
        }

        public void dismiss() {
            // There is no null check, so show() must have run at least once before dismiss(). The
            // isShowing() test makes repeated dismissal harmless.
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    public static Dialog dialog;
}
