/*
 * Holds the static Dialog that OptionConfirmListenerTwo dismisses, plus a builder carrying the
 * activity, callback and cancelable flag.
 */
package app.dialogs.options;

import android.app.Activity;
import android.app.Dialog;

public class OptionsDialogTwo {

	public static Dialog dialog;

	public static class OptionsDialogTwoBuilder {

		public Activity activity;

		public OptionCallbackTwo callback;

		public boolean cancelable;

		public OptionsDialogTwoBuilder(final Activity activity) {
			this.activity = activity;
		}

	}


}
