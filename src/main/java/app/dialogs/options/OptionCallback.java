package app.dialogs.options;

/**
 * Empty type for OptionsDialog's callback; the confirm listener casts it to ReportHandler.
 */
public interface OptionCallback {

}
