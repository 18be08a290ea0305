/*
 * Callback through which ChatActivity's report dialog returns one integer code for the chosen
 * report reason.
 */
package villa.livevideochat.randomcall.videocall.activity;

import app.dialogs.options.OptionCallbackTwo;

/**
 * The report choice of ChatActivity's dialog: OptionConfirmListenerTwo passes 4, 5 or 6 for the
 * checked box, or 999 when none is checked.
 */
public interface ChatOptionCallback extends OptionCallbackTwo {

    void onOptionSelected(int option);

}
