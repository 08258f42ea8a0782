/*
 * Task that, when run, sets the canvas controller to state 3, drops any pending dialog and resets
 * the game view.
 */
package dorrara;

public final class ClearStateAction implements GameTask
{
    private GameCanvas canvas;

    public ClearStateAction(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    @Override
    public final void execute()
    {
        this.canvas.controller.setState(3);
        GameCanvas.pendingDialog = null;
        Game.resetView();
    }
}
