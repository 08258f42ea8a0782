/*
 * Runs as a Task that copies the player's current selection into the canvas's board through
 * setSelection, at whatever moment the task is executed.
 */
package dorrara;

public final class RefreshAction6 implements Task
{

    public RefreshAction6(GameCanvas gamecanvas)
    {
        canvas = gamecanvas;
    }

    @Override
    public final void execute()
    {
        canvas.board.setSelection(canvas.player.selection);
    }

	private static int lookupConst(int value) {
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
            default:
                return 0;
        }
    }

    private GameCanvas canvas;
}
