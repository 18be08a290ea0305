/*
 * Forwards selections on a GenderSpinner to its callback and updates the shown text, using flags
 * kept on the spinner itself.
 */
package app.spinner;

import android.view.View;
import android.widget.AdapterView;

import villa.livevideochat.randomcall.videocall.genderspinner.GenderSpinner;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

		// This check runs before the ready flag, so a missing callback throws even on the skipped
		// first event.
		if (spinner.callback == null)
			throw new IllegalStateException("callback cannot be null");


		// the first selection event (fired on setup) is skipped
		if (spinner.ready) {

			// Marks that a real choice was made. The item is cast to String, so the adapter must
			// hold strings.
			spinner.userSelected = true;
			final Object item = spinner.spinnerView.getItemAtPosition(position);
			spinner.callback.onSelected(position, (String)item);
			GenderSpinner.setSelectedText(spinner, spinner.spinnerView.getSelectedItem().toString());

		}

		// Set after the check, so the first event only arms later ones; it stays true from then
		// on.
		spinner.ready = true;

	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {}

	/**
	 * Init
	 *
	 * @param spinner spinner
	 */
	public SpinnerSelectionListener(final GenderSpinner spinner) {
		this.spinner = spinner;
	}

	public final GenderSpinner spinner;

}
