/*
 * Looks up the world's focused object and either sends it interaction code 1 through the world
 * controller or falls back to the board menu's back action, then closes the dialog either way.
 */
package dorrara;

/**
 * Task: interacts with the focused object, or runs the board's back action when nothing is focused.
 */
public final class ClearSelectionAction
        implements Task {
    private Board host;

    public ClearSelectionAction(final Board host) {
        this.host = host;
    }

    @Override
    public final void execute() {
        Sprite sprite;
        // The result is cast to Sprite, so a focused object of another type throws
        // ClassCastException before either branch runs.
        if ((sprite = (Sprite) Game.world.findObject(Game.world.focusedId)) != null) {
            Game.world.controller.interact(sprite.id, (byte) 1);
        } else {
            host.menu.backAction.execute();
        }
        // Runs after both branches, so the dialog closes even when the back action was taken.
        Game.closeDialog();
    }

    private static int caseValue(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
        }
        return 0;
    }
}
