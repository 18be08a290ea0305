/*
 * Holds the static Dialog that OptionConfirmListener dismisses, plus a builder carrying the
 * activity, callback and cancelable flag.
 */
package app.dialogs.options;

import android.app.Activity;
import android.app.Dialog;

public class OptionsDialog {

	public static Dialog dialog;

	public static class OptionsDialogBuilder {

		public Activity activity;

		public OptionCallback callback;

		public boolean cancelable;

		public OptionsDialogBuilder(final Activity activity) {
			this.activity = activity;
		}

	}

}
