/*
 * Game task that resets the menu on the screen reached through the held turn-update task's game,
 * then closes the open dialog.
 */
package dorrara;

public final class ReturnCommand implements GameTask {
    private TurnUpdateTask task;
    
    public ReturnCommand(TurnUpdateTask task) {
        this.task = task;
    }
    
    @Override
    public final void execute() {
        task.game.parent.screen.menu.reset();
        Game.closeDialog();
    }

    private static int codeFor(int code) {switch (code) {case 1: return 1;case 2: return 2;case 3: return 3;case 4: return 4;case 5: return 5; default: return 0;} }
}
