/*
 * Builds and shows a dialog with no title bar and a transparent window background, using the
 * general layout. Callers set the public builder fields and then call show(), which creates the
 * Dialog and fills the title, message, image and button. The returned GeneralDialog holds no
 * reference to the Dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import villa.livevideochat.randomcall.videocall.R;

public class GeneralDialog {

	public GeneralDialog(final GeneralDialogBuilder holder) {

	}

	public static class GeneralDialogBuilder {

		public String message, title, buttonText;
		public ConfirmCallback listener;
		public int imageResId;
		public Activity activity;
		public boolean cancelable;

		public GeneralDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public GeneralDialog show() {

			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setCancelable(cancelable);
			dialog.setContentView(R.layout.general);

			TextView msg = (TextView) dialog.findViewById(R.id.message_dialog);
			TextView header = (TextView) dialog.findViewById(R.id.title_dialog);
			Button btn = ((Button) dialog.findViewById(R.id.btn_dialog));
			ImageView img = ((ImageView) dialog.findViewById(R.id.image_dialog));

			// A null title, message or button text keeps the text that is already in the layout.
			if (title != null)
				header.setText(title);

			if (message != null)
				msg.setText(message);

			img.setImageResource(imageResId);

			if (buttonText != null)
				btn.setText(buttonText);

			// Without a listener the button gets no click handler, so pressing it neither confirms
			// nor dismisses.
			if (listener != null)
				btn.setOnClickListener(new View.OnClickListener() {

					// The callback runs first, so the dialog is still showing while onConfirm
					// executes.
					public void onClick(View v) {
						listener.onConfirm();
						dialog.dismiss();
					}

				});

			dialog.show();

			return new GeneralDialog(this);

		}

	}

}
