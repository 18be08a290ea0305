/*
 * Confirm-button handler for OptionsDialogTwo: it checks three boxes in order and passes the first
 * checked one's code to the builder's callback, cast to ChatOptionCallback.
 */
package app.dialogs.options;

import android.view.View;
import android.widget.CheckBox;

import villa.livevideochat.randomcall.videocall.activity.ChatOptionCallback;

public class OptionConfirmListenerTwo implements View.OnClickListener {

	public final CheckBox firstBox;

	public final CheckBox secondBox;

	public final CheckBox thirdBox;

	public final OptionsDialogTwo.OptionsDialogTwoBuilder holder;

	@Override
	public void onClick(View v) {

		// A null callback makes the click a no-op. The first checked box wins: the codes are 4, 5
		// and 6, or 999 when none is checked, and then the dialog stays open. Any other callback
		// type throws ClassCastException.
		if (holder.callback != null) {
			if (firstBox.isChecked()) {
				// OptionsDialogTwo.dialog must be set before the click, because it is dismissed
				// ahead of the callback.
				OptionsDialogTwo.dialog.dismiss();
				((ChatOptionCallback) holder.callback).onOptionSelected(4);
			}
			else if (secondBox.isChecked()) {
				OptionsDialogTwo.dialog.dismiss();
				((ChatOptionCallback) holder.callback).onOptionSelected(5);
			}
			else if (thirdBox.isChecked()) {
				OptionsDialogTwo.dialog.dismiss();
				((ChatOptionCallback) holder.callback).onOptionSelected(6);
			}
			else
				((ChatOptionCallback) holder.callback).onOptionSelected(999);
		}
	}


	public OptionConfirmListenerTwo(OptionsDialogTwo.OptionsDialogTwoBuilder holder, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox) {

		this.holder = holder;
		this.firstBox = firstBox;
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;

	}

}
