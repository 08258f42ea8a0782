/*
 * A Task that, when executed, tells the GameState2 passed to its constructor to update its screen;
 * it keeps no other state. mapCode keeps codes 1 to 5 and maps any other value to 0.
 */
package dorrara;

public final class ScreenUpdateAction implements Task {

    private GameState2 scene;

    public ScreenUpdateAction(GameState2 scene) {
        this.scene = scene;
    }

    @Override
    public final void execute() {
        scene.updateScreen();
    } // end run()

    private static int mapCode(int value) {
        switch (value) {
            case 1:
                value = 1;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 3;
                break;
            case 4:
                value = 4;
                break;
            case 5:
                value = 5;
                break;
            default:
                value = 0;
        }

        return value;
    }

}
