package app.update;

/** Stage of the update flow; [label] is its lower-case string form. */
public enum UpdateStage {
    NONE("none"),
    CHECKING("checking"),
    AVAILABLE("available"),
    DOWNLOADING("downloading"),
    READY("ready"),
    INSTALLING("installing"),
    ERROR("error");

    /**
     * Labels are the lower-case constant names. Keep that pattern when adding a stage.
     */
    public final String label;

    UpdateStage(String label) {
        this.label = label;
    }
}
