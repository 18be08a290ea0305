/*
 * When the watched box becomes checked, unchecks the two other checkboxes it was constructed with;
 * the builder argument is not kept.
 */
package app.dialogs.options;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public class ExclusiveCheckListenerSix implements CompoundButton.OnCheckedChangeListener {

	public final CheckBox first;

	public final CheckBox second;

	public ExclusiveCheckListenerSix(final OptionsDialogTwo.OptionsDialogTwoBuilder holder, final CheckBox first, final CheckBox second) {

		this.first = first;
		this.second = second;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// A false event does nothing, which also stops the clearing calls below from cascading.
		if (isChecked) {
			first.setChecked(false);
			second.setChecked(false);
		}

	}

}
