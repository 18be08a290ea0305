/*
 * Run by GeneralDialog when its button is pressed, just before the dialog closes.
 */
package app.dialogs;

public interface ConfirmCallback {

	void onConfirm();

}
