package actiondialog;

/** Receives the results of the action dialog */
public interface ResultListener {
    /** Handle dialog results. */
    void onActionChosen(VoiceAction action, DialogAction dialogAction);
}
