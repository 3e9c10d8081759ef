package actiondialog;

/** Actions that can be generated within the action dialog */
public enum DialogAction {
    New,
    Remove,
    /**
     * Reported when the dialog closes without adding or removing an action.
     */
    NoAction,
    Test,
    TestNoRestart,
    TestPrev,
    TestNext,
    Dismiss;
}
