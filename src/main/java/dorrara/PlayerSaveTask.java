/*
 * When execute runs, it sends command 2 over the canvas connection, carrying the type id of the
 * focused object. If nothing is focused, it sends nothing.
 */
package dorrara;

public final class PlayerSaveTask implements Task {

    private GameCanvas player;

    public PlayerSaveTask(GameCanvas player) {
        this.player = player;
    }

    @Override
    public final void execute() {
        if (this.player.focusedObject != null) {
            // The focused object must be a CountdownSprite, or this cast throws
            // ClassCastException.
            CountdownSprite c = (CountdownSprite) this.player.focusedObject;
            this.player.connection.sendCommand((byte) 2, (byte) c.typeId);
        }
    }

    private static int stepOffset(int i) {
        switch (i) {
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
            default:
                return 0;
        }
    }
}
