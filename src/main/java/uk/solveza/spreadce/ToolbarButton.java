package uk.solveza.spreadce;

/**
 * One button of Global.sToolbarButtons: the id of its view in activity_main, the menu command it
 * runs and whether it is enabled.
 */
class ToolbarButton {
    int viewId;
    int command;
    boolean enabled;

    ToolbarButton(int viewId, int command, boolean enabled) {
        this.viewId = viewId;
        this.command = command;
        this.enabled = enabled;
    }
}
