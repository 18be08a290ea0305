package app.dialogs.options;

/**
 * Empty type for OptionsDialogTwo's callback; its confirm listener casts it to ChatOptionCallback.
 */
public interface OptionCallbackTwo {

}
