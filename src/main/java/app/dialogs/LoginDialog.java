/*
 * Shows a dialog with no title bar, using the userlogin layout, and lets the builder close it
 * later.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import villa.livevideochat.randomcall.videocall.R;

/**
 * Loading dialog showing the user login layout
 *
 */
public class LoginDialog {

    public LoginDialog (final LoginDialogBuilder holder) {

    }

    public static class LoginDialogBuilder {
        public Activity activity;
        public boolean cancelable;

        public LoginDialogBuilder(Activity activity){
            this.activity = activity;
        }


        public LoginDialog show() {

            // The Dialog goes into a static field shared by every builder, so dismiss() closes
            // whichever dialog show() created last, and a second show() loses the handle to the
            // first.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.userlogin);
            dialog.show();
            return new LoginDialog(this);
        }

        public void dismiss() {
            // The null check makes dismiss() before any show() a no-op.
            if (dialog != null)
                dialog.dismiss();
        }
    }

    public static Dialog dialog;
}
