/*
 * Confirm-button handler for OptionsDialog: it checks three boxes in order and reports the first
 * checked one through the builder's callback, cast to ReportHandler.
 */
package app.dialogs.options;

import android.view.View;
import android.widget.CheckBox;

import app.handlers.ReportHandler;

public class OptionConfirmListener implements View.OnClickListener {

	public final CheckBox firstBox;

	public final CheckBox secondBox;

	public final CheckBox thirdBox;

	public final OptionsDialog.OptionsDialogBuilder holder;

	@Override
	public void onClick(final View v) {

		// Nothing happens when the callback is null. The first checked box wins: the codes are 0,
		// 1 and 3, or 999 with none checked, in which case the static dialog is left open. A
		// callback that is not a ReportHandler throws ClassCastException.
		if (holder.callback != null) {
			if (firstBox.isChecked()) {
				// OptionsDialog.dialog must already be set, because the dialog is dismissed before
				// the report is sent.
				OptionsDialog.dialog.dismiss();
				((ReportHandler) holder.callback).reportUser(0);
			}
			else if (secondBox.isChecked()) {
				OptionsDialog.dialog.dismiss();
				((ReportHandler) holder.callback).reportUser(1);
			}
			else if (thirdBox.isChecked()) {
				OptionsDialog.dialog.dismiss();
				((ReportHandler) holder.callback).reportUser(3);
			}
			else
				((ReportHandler) holder.callback).reportUser(999);
		}

	}

	public OptionConfirmListener(final OptionsDialog.OptionsDialogBuilder holder, final CheckBox firstBox, final CheckBox secondBox, final CheckBox thirdBox) {

		this.holder = holder;
		this.firstBox = firstBox;
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;

	}

}
